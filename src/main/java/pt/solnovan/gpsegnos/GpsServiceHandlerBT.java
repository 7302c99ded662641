/*
 * Reads NMEA sentences from an external receiver over Bluetooth and lets callers send raw commands
 * back to it. start takes the default adapter and launches a BluetoothThread. That thread finds a
 * paired device whose name equals the configured receiver, opens an insecure RFCOMM socket and
 * passes each line it reads to NMEAParser with the EXTERNAL source. stop interrupts the thread and
 * waits up to one second for it. The socket field is shared between that thread and sendMessage,
 * so sendMessage needs the thread to have created a socket first.
 */
package pt.solnovan.gpsegnos;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.UUID;

import pt.solnovan.gpsegnos.Data.GPSSource;
import pt.solnovan.gpsegnos.Processing.NMEAParser;

public class GpsServiceHandlerBT extends GpsServiceHandler {

	// standard SPP UUID
	private static final UUID DEFAULT_SPP_UUID = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private BluetoothAdapter bluetoothAdapter;
	private BluetoothSocket socket;
	private BluetoothThread bluetoothThread;
	/**
	 * Set to true only when the last connection attempt fails; cleared on start and after
	 * connectAndListen returns normally.
	 */
	protected boolean connectionFailed;
	private static final int NMEA_GSVGSA_RATIO = 10;

	public GpsServiceHandlerBT(GPSService mService) {
		super(mService);
	}

	@Override
	public void start() {
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		connectionFailed = false;
		startBluetoothThread();
	}

	@Override
	public void stop() {
		// The interrupt is seen by the connect loop between attempts and by the read loop between
		// lines; if the thread is still busy after one second, stop returns anyway and drops the
		// reference.
		if (bluetoothThread != null) {
			bluetoothThread.interrupt();
			try {
				bluetoothThread.join(1000);
			} catch (InterruptedException e) {
			}
			bluetoothThread = null;
		}
	}

	@Override
	public GPSSource getSource() {
		return GPSSource.EXTERNAL;
	}

	private void startBluetoothThread() {
		mService.setState(mService.getString(R.string.bluetooth_starting));
		

        // The receiver name is read once here, so a changed name only takes effect on the next
        // start.
        bluetoothThread = new BluetoothThread(mService.getReceiverBT());
        bluetoothThread.start();
	}

	@Override
	public String getSourceName() {
		return mService.getReceiverBT();
	}


	class BluetoothThread extends Thread {
		/**
		 * Attempts per pass; they alternate between two ways of creating the socket.
		 */
		public static final int CONNECTION_TRIES = 3;
		/**
		 * When true, run repeats the whole lookup and connect sequence after it finishes.
		 */
		public transient boolean restart;
		private final String receiverName;

		public BluetoothThread(String receiverNane) {
			this.receiverName = receiverNane;
		}

		@Override
		public void run() {
			Log.d("Bluetooth", "Thread Started");

			do { // executa ciclo principal enquanto a flag restart for verdadeira.
				if (restart) {
					Log.d("Bluetooth", "Thread Restarted");
				}

				// Procura dispositivos emparelhados:
				BluetoothDevice remoteDevice = null;
				// Only already paired devices are searched and no discovery is started; with none
				// paired the block is skipped and the thread ends without setting a state.
				Set<BluetoothDevice> pairedDevices = bluetoothAdapter
						.getBondedDevices();

				// Se houver dispositivos emparelhados
				if (pairedDevices.size() > 0) {
					// Procura o receptor pelo nome:
					for (BluetoothDevice device : pairedDevices) {
						// Names must match exactly, and the first matching device is used.
						if (device.getName().equals(this.receiverName)) {
							remoteDevice = device;
							break;
						}
					}

					// Caso não o encontre, erro e termina
					if (remoteDevice == null) {
						mService.setState(mService.getString(
								R.string.bluetooth_connect_failed,
								this.receiverName));
						// Returning here also skips the restart loop, so a missing receiver ends
						// the thread.
						return;
					}

					mService.setState(mService.getString(
							R.string.bluetooth_connectingto, this.receiverName));
					// Caso contrário tenta a ligação até se conseguir ligar, ou
					// até esgotar todas as tentativas:
					int trials = 0;
					while (true) {
						// finalTried is the 1-based attempt number, kept as a separate variable so
						// the Toast runnable can capture it. trials is compared before it is
						// incremented, so with 3 tries it reaches 3 after the third failure and
						// the fourth pass breaks. interrupted() is the static Thread method and
						// also clears the interrupt flag.
						final int finalTried = trials + 1;
						if (trials++ >= CONNECTION_TRIES || interrupted())
							break;

						try {
                            // alterna entre o canal RFCOMM 1 (por reflexão) e o registo SPP
                            if(finalTried % 2 == 0){
                                try {
                                    Method m = remoteDevice.getClass().getMethod("createInsecureRfcommSocket", int.class);
                                    int channel = 1;
                                    socket = (BluetoothSocket) m.invoke(remoteDevice, channel);
                                } catch (Exception e) {
                                    // Reflection failures are wrapped so they are handled as a
                                    // failed attempt in the same catch.
                                    throw new IOException(e);
                                }
                            }else {
                                socket = remoteDevice.createInsecureRfcommSocketToServiceRecord(DEFAULT_SPP_UUID);
                            }

							// connectAndListen blocks for the whole session. An IOException thrown
							// while reading after a successful connect also lands in the catch
							// below, counts as a failed attempt and may lead to another
							// connection.
							connectAndListen(socket);
							connectionFailed = false;
							break;
						} catch (IOException ex) {
							Log.d("Bluetooth", "Failed to connect. Tried "
									+ finalTried + "/" + CONNECTION_TRIES
									+ " times.");
							// Toasts must be shown on the main thread, so the message is posted
							// through a Handler on the main looper.
							new Handler(Looper.getMainLooper())
									.post(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(mService.getApplicationContext(), mService
																	.getString(
																			R.string.bluetooth_connectfailed_try,
																			finalTried,
																			CONNECTION_TRIES),
													Toast.LENGTH_SHORT).show();
										}
									});
							ex.printStackTrace();
							try {
								// The failed socket is closed before the next attempt creates a
								// new one.
								socket.close();
							} catch (IOException e) {
								// Pode ignorar esta excepção ao fechar a socket.
							}

							// The failure state is reported only after the last allowed attempt.
							if (trials >= CONNECTION_TRIES) {
								connectionFailed = true;
								mService.setState(mService.getString(
										R.string.bluetooth_connect_failed,
										this.receiverName));
							}
						}
					}
				}
			} while (restart);
			Log.d("Bluetooth", "Thread Finished");
		}

		private void connectAndListen(BluetoothSocket socket)
				throws IOException {

			// Para a procura.
			bluetoothAdapter.cancelDiscovery();

			// Blocks until the connection is made or throws IOException, which the caller counts
			// as a failed attempt.
			socket.connect();

			Log.d("Bluetooth", "Connected to bluetooth device.");

			// An interrupt that arrived while connecting closes the socket straight away instead
			// of starting to read.
			if (interrupted()) {
				socket.close();
				mService.setState(mService
						.getString(R.string.bluetooth_disconnected));
				return;
			}

            mService.setState(mService.getString(
					R.string.acquiring_signal, mService
							.getString(getSource().name)));

			InputStream stream = socket.getInputStream();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(stream));

			// Reading starts after a 3 second pause; an interrupt during the pause closes the
			// socket and reports disconnected.
			try {
				Thread.sleep(3000);
			} catch (InterruptedException ex) {
				socket.close();
				mService.setState(mService
						.getString(R.string.bluetooth_disconnected));
				return;
			}

			// Each line goes to the parser with line number -1, since a live stream has no file
			// line.
			while (!interrupted()) {
                String line = reader.readLine();
                NMEAParser.parseNMEA(mService, line, -1, getSource());
			}

			socket.close();
			mService.setState(mService
					.getString(R.string.bluetooth_disconnected));
		}

	}
	
	/**
	 * The command is first added to the NMEA message log, then written as data.getBytes() in the
	 * platform default charset with no terminator added, so the caller must include any line
	 * ending. Write failures are reported through setState and end the method.
	 */
	public void sendMessage(String data){

        mService.addNmeaMessage(System.currentTimeMillis(), -1, "Sending command: " + data + "\n", -1l);
		
		byte[] msgBuffer = data.getBytes();

		OutputStream outputStream;
		
		try {
			outputStream = socket.getOutputStream();
		} catch (IOException e) {
			e.printStackTrace();
			mService.setState("Failed to access output stream");
			Log.d("####","Failed to access output stream");
			return;
		}
		 try {
			 outputStream.write(msgBuffer);
			 } catch (IOException e) {
			 e.printStackTrace();
			 mService.setState("Failed to write to output stream");
			 Log.d("####","Failed to write to output stream");
			 return;
		}
		 mService.setState("Successfully wrote to output stream");
	}
}
