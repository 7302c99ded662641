/*
 * Subclasses the AndroidX FileProvider without changes, so it behaves exactly like it.
 */
package pt.solnovan.gpsegnos;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
