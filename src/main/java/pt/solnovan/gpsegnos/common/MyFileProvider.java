/*
 * An empty FileProvider subclass that inherits all of its behaviour from the androidx
 * FileProvider.
 */
package pt.solnovan.gpsegnos.common;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
