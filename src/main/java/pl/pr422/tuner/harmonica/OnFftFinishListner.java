/*
 * Callback that receives the Tuner through onFftFinish.
 */
package pl.pr422.tuner.harmonica;

public interface OnFftFinishListner {
    void onFftFinish(Tuner tuner);
}
