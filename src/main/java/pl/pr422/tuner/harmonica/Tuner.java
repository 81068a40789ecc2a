package pl.pr422.tuner.harmonica;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import android.os.Handler;
import android.os.Message;
import android.util.FloatMath;

import java.util.ArrayList;
import java.util.List;

public class Tuner {

	/**
	 * Must be a power of two: the FFT halves it stage by stage and log2 floors.
	 */
	private volatile int N = 2048; // poki co niestety musi byc potega 2ki
	/**
	 * AudioRecord takes this as a byte count: 20480 bytes, five times N 16-bit samples.
	 */
	private volatile int bufferSize = N * 10;
	/**
	 * Bins are 8000/2048 ≈ 3.9 Hz apart, and the usable spectrum ends at 4000 Hz, bin N/2.
	 */
	private volatile int sampleRate = 8000;
	private volatile boolean stop = false;
	private volatile boolean newData = false;
	private volatile float maxF; // najblizsza czestotliwosc do dokladnego
									// wykrytej

	protected static final int FFT_FINISH = 0; // stala pod identyfikatory
												// komunikatu

	volatile AudioRecord audioRecord;// obiekt do rejestrowania czestotliwosci

	public volatile float[] real = new float[N];// tablica do fft )re - real
	public volatile float[] imag = new float[N];// tablica do fft im - imaginary
	public volatile short[] fromMic = new short[N];// tablica do nagrywanego
													// sygnalu
	public volatile float[] levels = new float[N];
	private boolean ok = true;
	public volatile int PartsCount = 1; // liczba czesci do ktorych zostanie
										// rozbity sygnal
	private volatile Thread recorder = new Thread(new Recorder());// watek
																	// nagrywania
	private volatile Thread ffter = new Thread(new FFTorder());
	public volatile short[] buffer = new short[N / PartsCount];

	
	List<OnFftFinishListner> fftListners = new ArrayList<OnFftFinishListner>();
	
	
	@SuppressLint("HandlerLeak")
	public Tuner() {
		// The handler belongs to the thread that constructs the Tuner, so listeners run there, not
		// on the FFT thread. The field is static, so the most recently constructed Tuner's handler
		// receives every FFT_FINISH.
		hRefresh = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case FFT_FINISH:
					finishFft();
					break;
				}
			}
		};
	}
	
	void setFftFinishListner(OnFftFinishListner listner){
		fftListners.add(listner);
	}
	
	/**
	 * wysyła do listnerów wiadomość o zakończeniu fft
	 */
	void finishFft(){
		for(OnFftFinishListner listner: fftListners)
			listner.onFftFinish(this);
	}
	
	
			
	/**
	 * Uruchamia nagrywanie dzwięku i wątki przetwarzania
	 * 
	 * @return czy nagrywanie zostało uruchomione
	 */
	public Boolean start() {
		if (audioRecord == null)
			audioRecord = new AudioRecord(AudioSource.MIC, sampleRate,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
					bufferSize);// inicjalizuwnaie nagrywania dzwieku
		if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {// sprawdzenie
																		// czy
																		// gotowe
																		// do
																		// nagrywania
			audioRecord.startRecording();
			recorder.start();// uruchomienie wątku nagrywania
			ffter.start();
			return ok;
		}
		ok = false;
		return ok;
	}

	/**
	 * Metoda zatrzymująca nagrywanie
	 * 
	 */
	public void stop() {
		if (audioRecord != null) {
			if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED)
				audioRecord.stop();
			// The flag ends both worker loops.
			stop = true;
			recorder.interrupt();
			ffter.interrupt();
			audioRecord.release();
			audioRecord = null;
		}
	}

	/**
	 * Nagrywacz nagrywa sygnał ze mikrofonu
	 * 
	 * 
	 */
	public class Recorder implements Runnable {
		@Override
		public void run() {
			int i = 0, i_n;
			int toSleep = 20;
			try {
				Thread.sleep(toSleep);// krotkie opoznienie przed pierwszym czytaniem
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			while (!stop) {
				// stop() may clear the field at any time, so each pass reads it once.
				AudioRecord record = audioRecord;
				if (record == null)// zatrzymywanie rejestrowania
					break;
				// Reads continue from offset i until N samples are filled, then wrap to 0; the
				// copy below converts the whole array each pass, partly from the previous read.
				i += record.read(fromMic, i, N - i);// czytanie z mikrofonu
															// do buffora
				if (i == N)
					i = 0;
				// The FFT thread transforms real and imag in place while it holds this lock.
				synchronized (Tuner.this) {
					for (i_n = 0; i_n < fromMic.length; i_n++) {
						real[i_n] = fromMic[i_n];
						imag[i_n] = 0;
					}
					// The FFT thread polls this flag in a loop without sleeping.
					newData = true;
				}
			}
		}
	}

	/**
	 * Watek do wyliczania transformaty FFT
	 * 
	 * 
	 */
	public class FFTorder implements Runnable {
		@Override
		public void run() {
			int i;
			while (!stop) {
				if (newData) {
					synchronized (Tuner.this) {
						newData = false;
						fft();

						int r = 0;
						float max = -1000000;
						float scale = 1000;
						for (i = 0; i < real.length / 2; i++) {
							// Magnitudes of bins 0..N/2-1, divided by 1000.
							float val = real[i]*real[i]+imag[i]*imag[i]; 
							val = FloatMath.sqrt(val);
							levels[i] = val / scale;
						}

						// Harmonic suppression from high bins down: bin i loses three times the levels
						// around i/h for h = 2..9, cutting overtones of a stronger lower note. Lower
						// bins are processed later, so the subtracted values are still unreduced. Bins
						// 0 and 1 are never candidates.
						for (i = real.length / 2 - 2; i>1; i--) {
							for (int h = 2; h < 10; h++) {
								// i/h is rounded to the nearest bin; only fundamentals above 80 Hz are
								// subtracted.
								if(posToHz((int) ((float)i/h+0.5f))>80)
								levels[i] -= levels[(int) ((float)i/h+0.5f)] * 3
										+ levels[(int) ((float)i/h-0.5f)] * 3 + levels[(int) ((float)i/h)]
										* 3;
							}
							if (levels[i] < 0)
								levels[i] = 0;
							if (max < levels[i]){
								max = levels[i];
								r = i;
							}
							
						}
						// With no positive level left, maxF keeps the previous result.
						if (max > 0) {
							maxF = posToHz(r);
						}
					}
					hRefresh.sendEmptyMessage(FFT_FINISH);
				}
			}
		}
	}
	/**
	 * Floor of the base-2 logarithm: 2048 gives 11; 0 and 1 give 0.
	 */
	public static int log2(int n) {
	    int i = 0;
	    while (true) {
	      n >>= 1;
	      if (n == 0) {
	        break;
	      }
	      i++;
	    }
	    return i;
	  }

	/**
	 * Iterative radix-2 FFT in place on real and imag: a bit-reversal reorder, then log2(N)
	 * butterfly stages with twiddle angle -2π/size.
	 */
	public void fft() {
	    int m = log2(N) - 1;
	    int j = 0;
	    int ST1 = N / 2;
		for (int i = 1; i < N - 1; i++) {
			int ST2 = ST1;
			while (j >= ST2) {
				j -= ST2;
				ST2 /= 2;
			}
			j += ST2;
			if (i < j) {
				float t1;
		          t1 = real[i];
		          real[i] = real[j];
		          real[j] = t1;
		          t1 = imag[i];
		          imag[i] = imag[j];
		          imag[j] = t1;
			}
		}
		ST1 = 1;
		for (int i = 0; i <= m; i++) {
			int ST2 = ST1;
			ST1 += ST1;
			float up1 = (float) (-Math.PI * 2) / ST1;
			float preUP = 0;
			for (j = 0; j < ST2; j++) {
				for (int k = j; k < N; k += ST1) {
					float t1 = FloatMath.cos(preUP) * real[k + ST2] - FloatMath.sin(preUP)
							* imag[k + ST2];
					float t2 = FloatMath.sin(preUP) * real[k + ST2] + FloatMath.cos(preUP)
							* imag[k + ST2];
					real[k + ST2] = real[k] - t1;
					imag[k + ST2] = imag[k] - t2;
					real[k] += t1;
					imag[k] += t2;
				}
				preUP += up1;
			}
		}
	}
	
	native void fft(float a[], float b[], int n);

	float getFrequency() {
		return maxF;
	}

	private float posToHz(int pos) {
		// Integer arithmetic truncates: bin 113 gives 8000·113/2048 = 441 Hz, not 441.4.
		return (sampleRate * pos) / N;
	}

	private int hzToPos(float frequency) {
		// Truncates: 440 Hz gives bin 112 (from 112.64).
		return (int) (N * frequency / sampleRate);
	}

	volatile static Handler hRefresh;

	public float[] getLevels() {
		return levels;
	}

	float getLevel(int frequency) {
		return levels[hzToPos(frequency)];
	}

	/**
	 * Scans bins from hzToPos(l) up to but excluding hzToPos(u); the lowest bin wins a tie.
	 */
	public float findMax(float l, float u) {
		int r = hzToPos(l);
		int u_i = hzToPos(u);
		float max = levels[r];
		for (int i = r + 1; i < u_i; i++) {
			if (max < levels[i]) {
				max = levels[i];
				r = i;
			}
		}
		return posToHz(r);
	}

	public float findMax(Sound.SoundRange range) {
		return findMax(range.minimumFrequency, range.maximumFrequency);
	}

	public float getLevel(float l, float u) {
		int r = hzToPos(l);
		int u_i = hzToPos(u);
		float sum = 0;
		// Sums only bins strictly between the two indices: for A4's range, 427.5..452.9 Hz, that
		// is bins 110..114.
		for (int i = r + 1; i < u_i; i++) {
			sum += levels[i];
		}
		return sum;
	}

	public float getLevel(Sound.SoundRange range) {
		return getLevel(range.minimumFrequency, range.maximumFrequency);
	}

}
