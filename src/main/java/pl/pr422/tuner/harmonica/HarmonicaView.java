/*
 * Draws a ten-hole harmonica diagram with blow and draw notes, bends and optional overblows,
 * colours each note cell by scale membership, and overlays live level bars and a tuning meter fed
 * by a Tuner. set() stores the tuner and harmonica and registers the view as the tuner's FFT
 * listener, so each finished FFT calls invalidate() and Android then calls onDraw. onSizeChanged
 * derives every dimension from one unit x and builds the rectangles, so it must run before any
 * drawing. onDraw copies the hole arrays from the harmonica into in and out, then draws the tuning
 * box, the body and either bars for every sound (drawMultiHole) or only for the loudest ones
 * (drawSingleHole). The drawing loops index rHoles by hole and pBends by bend, so the harmonica
 * may have at most ten holes and three bends per hole, and in needs at least as many holes as out.
 */
package pl.pr422.tuner.harmonica;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Widget for drawing Harmonica.
 *
 * Draw elements of harmonica
 */
public class HarmonicaView extends View implements OnFftFinishListner {
    /**
     * Source of levels and peak frequencies; stays null until set() receives both a tuner and a
     * harmonica.
     */
    Tuner tuner;
    /**
     * Created with key C in the constructor, so onDraw can draw a plain instrument before set() is
     * called.
     */
    Harmonica harmonica;
    /**
     * Bar scale, capped at 1000 by setSensitivity; normalizeValue multiplies by (sensitivity/1000)
     * squared, so the default 900 gives a factor of 0.81.
     */
    float sensitivity = 900;
    /**
     * Starting candidate for the loudest sound in drawBox and drawSingleHole; drawBox keeps it
     * when no level rises above 0.
     */
    final Sound nullSound = new Sound(0f);

    /**
     * When true, overblows take part in the loudest-sound search and are drawn in the same rows as
     * the bends with the same index.
     */
    Boolean showOverBlows = false;
    /**
     * Selects drawMultiHole, which draws bars for every sound, over drawSingleHole, which draws
     * only the loudest.
     */
    Boolean isMulti = false;
    /**
     * Passed with the harmonica key to HarmonicaPosition.getScaleKey; a negative value turns scale
     * colouring off and every note cell is drawn gray.
     */
    int position = 1;
    /**
     * Combined with the key from the position to build the HarmonicaScale used for colouring.
     */
    HarmonicaScale.ScaleType scaleType = HarmonicaScale.ScaleType.SCALE_BLUES;
    Boolean showScaleNotes = false;

    /**
     * Text drawn under the tuning meter when the loudest sound has no positive frequency.
     */
    String noSound = "No Sound";

    /**
     * Layout unit set in onSizeChanged; every other size and offset below is a multiple of it.
     */
    float x;
    // Height and width
    float hHeight;
    /**
     * hWidth is 12.8 units, so with the default unit the harmonica spans the full view width.
     */
    float hWidth;
    // Gaps and Breaks
    float hGapW;
    float hGapH;
    /**
     * Gap between holes; also reused as corner radius and as the width of the meter marks and
     * needle.
     */
    float hBreak;
    /**
     * Left offset of the first hole inside the plates.
     */
    float hMargin;
    // Vertical centre of the harmonica
    float halfH;

    /**
     * Rectangles are created only in onSizeChanged and are null before the first layout.
     */
    RectF rPlates;
    RectF rComb;
    /**
     * One rectangle per hole; drawing loops index it by hole number.
     */
    RectF[] rHoles;

    /**
     * True only after set() received a non-null tuner and harmonica; it decides whether onDraw
     * draws live levels.
     */
    private boolean isSet = false;

    // Color of normal sound levels
    Paint pNormal = new Paint();
    // Colors of bends
    Paint[] pBends;
    // Color of plates
    Paint pPlates;
    // Color of comb
    Paint pComb;
    // Color of holes
    Paint pHoles;
    // Color of hole numbers
    Paint pHolesText;
    // Color of sound names
    Paint pSoundText;
    // Color of not in scale sounds
    Paint pSoundsGray;
    /**
     * Overblows that are not in the current scale.
     */
    Paint pOversGray;
    // Color of sounds in scale
    Paint pSoundsInScale;
    /**
     * Cells whose note key equals the scale's key note; it is checked before scale membership, so
     * it wins over pSoundsInScale and pOversInScale.
     */
    Paint pScaleTone;
    // Color of overblows in scale
    Paint pOversInScale;
    //Color of needle
    Paint pNeedleGood;
    /**
     * Needle colour when the frequency lies outside the middle half of the range.
     */
    Paint pNeedleBad;
    // Color of overblows
    Paint pOvers;
    // Holes of harmonica
    HarmonicaHole[] in;
    /**
     * Refreshed from the harmonica on every onDraw; in notes are drawn below the hole row, out
     * notes above it.
     */
    HarmonicaHole[] out;

    // Standard constructor
    public HarmonicaView(Context context, AttributeSet attrs) {
        // All paints are built once here and reused on every frame.
        super(context, attrs);
        // Light Green
        pNormal.setColor(Color.rgb(0x99, 0xcc, 0));
        pNormal.setAntiAlias(true);
        pNormal.setAlpha(200);
        // Orange
        pBends = new Paint[3];
        pBends[0] = new Paint();
        pBends[0].setColor(Color.rgb(255, 187, 51));
        pBends[0].setAntiAlias(true);
        pBends[0].setAlpha(200);
        pBends[1] = new Paint();
        pBends[1].setColor(Color.rgb(0xff, 0x88, 0));
        pBends[1].setAntiAlias(true);
        pBends[1].setAlpha(200);
        pBends[2] = new Paint();
        pBends[2].setColor(Color.rgb(255, 0x44, 0x44));
        pBends[2].setAntiAlias(true);
        pBends[2].setAlpha(200);
        // Silver
        pPlates = new Paint();
        pPlates.setColor(Color.rgb(0x9c, 0x9c, 0x9c));
        pPlates.setAntiAlias(true);
        // Gray
        pComb = new Paint();
        pComb.setColor(Color.rgb(0x50, 0x50, 0x50));
        pComb.setAntiAlias(true);
        pComb.setAlpha(255);
        // Dark Gray
        pHoles = new Paint();
        pHoles.setColor(Color.rgb(0x31, 0x31, 0x31));
        pHoles.setAntiAlias(true);
        // Silver - The same as plates
        pHolesText = new Paint();
        pHolesText.setTextAlign(Paint.Align.CENTER);
        // hGapH and hBreak are still 0 here, so this text size is 0 until onSizeChanged sets it
        // again.
        pHolesText.setTextSize(hGapH - 2 * hBreak);
        pHolesText.setColor(Color.rgb(0x9c, 0x9c, 0x9c));
        pHolesText.setAntiAlias(true);
        // Dark Gray
        pSoundText = new Paint(pHolesText);
        pSoundText.setColor(Color.rgb(0x31, 0x31, 0x31));
        pSoundText.setTextAlign(Paint.Align.CENTER);
        pSoundText.setTextSize(hGapH - 2 * hBreak);
        pSoundText.setAntiAlias(true);
        // High brightness gray
        pSoundsGray = new Paint();
        pSoundsGray.setColor(Color.rgb(0x88, 0x88, 0x80));
        pSoundsGray.setAlpha(200);
        pSoundsGray.setAntiAlias(true);
        pSoundsGray.setStyle(Paint.Style.FILL_AND_STROKE);
        pSoundsGray.setStrokeWidth(1);
        // Low brightness gray
        pOversGray = new Paint();
        pOversGray.setColor(Color.rgb(0x70, 0x70, 0x70));
        pOversGray.setAlpha(200);
        pOversGray.setAntiAlias(true);
        pOversGray.setStyle(Paint.Style.FILL_AND_STROKE);
        pOversGray.setStrokeWidth(1);
        // Blue
        pSoundsInScale = new Paint();
        pSoundsInScale.setColor(Color.rgb(0, 0x99, 0xcc));
        pSoundsInScale.setAlpha(180);
        pSoundsInScale.setAntiAlias(true);
        pSoundsInScale.setStyle(Paint.Style.FILL_AND_STROKE);
        pSoundsInScale.setStrokeWidth(1);
        // Different blue
        pScaleTone = new Paint();
        pScaleTone.setColor(Color.rgb(0x43, 0xc5, 0xc5));
        pScaleTone.setAlpha(180);
        pScaleTone.setAntiAlias(true);
        pScaleTone.setStyle(Paint.Style.FILL_AND_STROKE);
        pScaleTone.setStrokeWidth(1);
        // Darker blue
        pOversInScale = new Paint();
        pOversInScale.setColor(Color.rgb(0x22, 0x99, 0xbc));
        pOversInScale.setAlpha(180);
        pOversInScale.setAntiAlias(true);
        pOversInScale.setStyle(Paint.Style.FILL_AND_STROKE);
        pOversInScale.setStrokeWidth(1);
        // Light Green
        pNeedleGood = new Paint();
        pNeedleGood.setColor(Color.rgb(0x99, 0xcc, 0));
        pNeedleGood.setAntiAlias(true);
        pNeedleBad = new Paint();
        pNeedleBad.setColor(Color.rgb(0xff, 0x44, 0x44));
        pNeedleBad.setAntiAlias(true);
        // Violet
        pOvers = new Paint();
        pOvers.setColor(Color.rgb(0xaa, 0x66, 0xcc));
        pOvers.setAntiAlias(true);
        pOvers.setAlpha(200);

        // Lets onDraw draw the empty instrument before set() supplies a real harmonica.
        harmonica = new Harmonica(Key.C); //Default
    }



    // Getters and setters

    public void setScaleType(HarmonicaScale.ScaleType scale) {
        scaleType = scale;
    }
    public Boolean getShowScaleNotes() {
        return showScaleNotes;
    }
    public int getPosition() {
        return position;
    }
    public void setShowScaleNotes(Boolean showScaleNotes) {
        this.showScaleNotes = showScaleNotes;
    }
    public void setPosition(int position) {
        this.position = position;
    }
    public Boolean getMulti() {
        return isMulti;
    }
    public void setMulti(Boolean isMulti) {
        this.isMulti = isMulti;
    }
    public String getNoSound() {
        return noSound;
    }
    public void setNoSound(String noSound) {
        this.noSound = noSound;
    }
    public Boolean getShowOverBlows() {
        return showOverBlows;
    }
    public void setShowOverBlows(Boolean showOverBlows) {
        this.showOverBlows = showOverBlows;
    }
    public float getSensitivity() {
        return sensitivity;
    }
    public void setSensitivity(float sensitivity) {
        // Capping at 1000 keeps the scale factor at 1 or below; there is no lower bound, but
        // negative results end up as 0 in normalizeValue because they are under 5.
        this.sensitivity = (sensitivity > 1000 ? 1000 : sensitivity);
    }

    /**
     * Inherited method. Changes view size.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Dividing by 12.8 makes the harmonica, 12.8 units wide, fill the width; for w = 1280 and
        // h = 800, x = 100 and 8x = 800 is not above h, so halfH = 400 - 50 = 350.
        x = w / 12.8f;
        // The drawing needs about eight units of height; when the view is too short the unit is
        // taken from the height instead and the width is left partly empty.
        if(x * 8 > h) {
            // h / 8 is integer division, so h = 601 gives x = 75; halfH = 601 - 337.5 = 263.5
            // keeps 4.5 units below the centre for the in rows and the tuning box.
            x=h / 8;
            halfH= h - (x * 4.5f);
        } else {
            // h / 2 is integer division as well, so an odd height loses half a pixel.
            halfH = (h / 2) - (x / 2);
        }
        hMargin = x * 0.5f;
        hBreak = x * .20f;
        hGapW = x * 1;
        hGapH = x * 1;
        hHeight = x * 2.5f;
        hWidth = x * 12.8f;

        // Text is set again now that the sizes are known; with x = 100 it becomes 100 - 40 = 60
        // pixels.
        pHolesText.setTextSize(hGapH - 2 * hBreak);
        pSoundText.setTextSize(hGapH - 2 * hBreak);

        // Create rectangles in proper places
        rPlates = new RectF(0, halfH - hHeight / 2, hWidth, halfH + hHeight / 2);
        // The comb is a band one cell high plus hBreak above and below, centred on halfH, so the
        // holes sit inside it.
        rComb = new RectF(0, halfH - (hGapH / 2 + hBreak), hWidth, halfH + (hGapH / 2 + hBreak));

        // Holes
        rHoles = new RectF[10];
        for(int i = 0; i < rHoles.length; i++) {
            // Hole i starts at hMargin + i * (hGapW + hBreak); with x = 100, hole 0 spans 50 to
            // 150 and hole 9 spans 1130 to 1230, inside the 1280 width.
            rHoles[i] = new RectF(hMargin + i * (hGapW + hBreak), halfH - hGapH / 2, hMargin + i * (hGapW + hBreak) + hGapW, halfH + hGapH / 2);
        }
    }

    /**
     * Inherited method. Draw stuff on screen.
     * 	@param canvas where we put stuff
     */
    @Override
    protected void onDraw(Canvas canvas)  {
        // Without a tuner only the body and the note cells are drawn; no levels are read.
        if (!isSet) {
            if (harmonica != null) {
                in = this.harmonica.getIn();
                out = this.harmonica.getOut();
                // Relies on rHoles, which exists only after onSizeChanged.
                drawHarmonica(canvas);
            }
        } else {
            in = this.harmonica.getIn();
            out = this.harmonica.getOut();
            // Box
            drawBox(canvas);
            // Harmonica
            drawHarmonica(canvas);
            // Draw holes and rects
            if (isMulti) {
                // Both hole renderers draw after the body, so their bars and labels cover the
                // coloured cells.
                drawMultiHole(canvas);
            } else {
                drawSingleHole(canvas);
            }
            super.onDraw(canvas);
        }
    }

    /**
     * Listener is set here
     * 	@param t Tuner instance we want to work with
     * 	@param h Harmonica we want to display
     */
    public void set(Tuner t, Harmonica h) {
        // If either argument is null, isSet stays false and no listener is registered, so onDraw
        // falls back to the static drawing.
        this.tuner = t;
        this.harmonica = h;
        if(this.tuner == null || this.harmonica == null) {
            isSet = false;
        } else {
            isSet = true;
            this.tuner.setFftFinishListner(this);
        }
    }

    @Override
    public void onFftFinish(Tuner sender) {
        // Only schedules a redraw; levels are read from the tuner during the next onDraw.
        invalidate();
    }

    /**
     * Scales a level by sensitivity
     * 	@param value raw value
     * 	@return normalized value
     */
    int normalizeValue(int value) {
        // Turns a raw level into a bar height in pixels: for value 200 and sensitivity 900, 200 *
        // 0.81 = 162, which is clamped to hGapH (100 when x = 100); results under 5 become 0, so
        // quiet noise draws no bar.
        int tempValue;
        float hack = sensitivity / 1000;
        value = (int)(value * hack * hack);
        tempValue = value > hGapH ? (int)hGapH : value;
        return tempValue < 5 ? 0 : tempValue;
    }

    /**
     * Finds the loudest sound over every hole, bend and, if enabled, overblow, then draws the
     * tuning meter for its range; the test is strictly greater, so the first sound scanned wins
     * ties and sounds at level 0 never replace nullSound.
     */
    void drawBox(Canvas canvas) {
        Sound.SoundRange sr;
        // Max value
        float maxLevel = 0;
        // Max sound
        Sound maxSound = nullSound;
        // Loops over out.length but also reads in[i], so in must have at least as many holes as
        // out.
        for(int i = 0; i < out.length; i++) {
            // Out
            if(tuner.getLevel(out[i].getSound().getSoundRange()) > maxLevel) {
                maxLevel = tuner.getLevel(out[i].getSound().getSoundRange());
                maxSound = out[i].getSound();
            }
            // In
            if(tuner.getLevel(in[i].getSound().getSoundRange()) > maxLevel) {
                maxLevel = tuner.getLevel(in[i].getSound().getSoundRange());
                maxSound = in[i].getSound();
            }
            // Out Bends
            for(int j = 0; j < out[i].getBends().length; j++) {
                if(tuner.getLevel(out[i].getBends()[j].getSoundRange()) > maxLevel) {
                    maxLevel = tuner.getLevel(out[i].getBends()[j].getSoundRange());
                    maxSound = out[i].getBends()[j];
                }
            }
            // In Bends
            for(int j = 0; j < in[i].getBends().length; j++) {
                if(tuner.getLevel(in[i].getBends()[j].getSoundRange()) > maxLevel) {
                    maxLevel = tuner.getLevel(in[i].getBends()[j].getSoundRange());
                    maxSound = in[i].getBends()[j];
                }
            }
            if(showOverBlows) {
                // Out Overblows
                for(int j = 0; j < out[i].getOvers().length; j++) {
                    if(tuner.getLevel(out[i].getOvers()[j].getSoundRange()) > maxLevel) {
                        maxLevel = tuner.getLevel(out[i].getOvers()[j].getSoundRange());
                        maxSound = out[i].getOvers()[j];
                    }
                }
                // In Overblows
                for(int j = 0; j < in[i].getOvers().length; j++) {
                    if(tuner.getLevel(in[i].getOvers()[j].getSoundRange()) > maxLevel) {
                        maxLevel = tuner.getLevel(in[i].getOvers()[j].getSoundRange());
                        maxSound = in[i].getOvers()[j];
                    }
                }
            }
        }
        // SOUND: Sound range
        sr = maxSound.getSoundRange();
        // SOUND: Frequency HACK
        float hackFreq = tuner.findMax(sr);
        // NEEDLE: Position
        float uhl = (hackFreq - sr.minimumFrequency) / (sr.maximumFrequency - sr.minimumFrequency);
        if(uhl < 0) {
            uhl = 0;
        }
        // NEEDLE: Flat or sharp/Low or high frequency
        Paint pCorrectness;
        // Outside the middle half the needle is red; exactly 0.25 or 0.75 still counts as good.
        if(uhl > 0.75 || uhl < 0.25) {
            pCorrectness = pNeedleBad;
        } else {
            pCorrectness = pNeedleGood;
        }
        // Needle opacity follows the level of the chosen range, so a quiet sound gives a faint
        // needle.
        pCorrectness.setAlpha((int)tuner.getLevel(sr));
        // BOX: background
        canvas.drawRect(hMargin + 6* (hGapW + hBreak), halfH + 2.75f * hGapH, hWidth - hMargin + hBreak, halfH + 3.5f * hGapH, pHoles);

        // BOX: Values
        // Uhl
        canvas.drawRect((hMargin + 6 * (hGapW + hBreak)) + ((hGapW + hBreak) * 4) * .25f - hBreak / 2, halfH + 2.75f * hGapH, (hMargin + 6 * (hGapW + hBreak)) + ((hGapW + hBreak) * 4) * .25f + hBreak / 2, halfH + 3.5f * hGapH, pComb);
        // Uhr
        canvas.drawRect((hMargin + 6 * (hGapW + hBreak)) + ((hGapW + hBreak) * 4) * .75f - hBreak / 2, halfH + 2.75f * hGapH, (hMargin + 6 * (hGapW + hBreak)) + ((hGapW + hBreak) * 4) * .75f + hBreak / 2, halfH + 3.5f * hGapH, pComb);
        // Exact position
        canvas.drawRect((hMargin + 6 * (hGapW + hBreak)) + ((hGapW + hBreak) * 4) * .5f - hBreak / 2, halfH + 2.75f * hGapH, (hMargin + 6 * (hGapW + hBreak)) + ((hGapW + hBreak) * 4) * .5f + hBreak / 2, halfH + 3.5f * hGapH, pComb);
        // End marks
        canvas.drawRect((hMargin + 6 * (hGapW + hBreak)) + ((hGapW + hBreak) * 4) - hBreak / 2, halfH + 2.75f * hGapH, (hMargin + 6 * (hGapW + hBreak)) + ((hGapW + hBreak) * 4) + hBreak / 2, halfH + 3.5f * hGapH, pComb);
        canvas.drawRect((hMargin + 6 * (hGapW + hBreak)) - hBreak / 2, halfH + 2.75f * hGapH, (hMargin + 6 * (hGapW + hBreak)) + hBreak / 2, halfH + 3.5f * hGapH, pComb);
        // Needle
        canvas.drawRect((hMargin + 6 * (hGapW + hBreak)) + ((hGapW + hBreak) * 4) * uhl - hBreak / 2, halfH + 2.75f * hGapH, (hMargin + 6 * (hGapW + hBreak)) + ((hGapW + hBreak) * 4) * uhl + hBreak / 2, halfH + 3.5f * hGapH, pCorrectness);

        // The percentage is uhl * 100 - 50, so the centre shows 0%, 0.75 shows 25% and the left
        // end shows -50%.
        if(maxSound.getFrequency() > 0) {
            canvas.drawText(Integer.toString((int)hackFreq) + " Hz, " + maxSound.toString() + ", " + Integer.toString((int)(uhl * 100) - 50) + "%", hMargin + 6 * (hGapW + hBreak) + 2 * hGapH, halfH + 4 * hGapH, pHolesText);
        } else {
            canvas.drawText(noSound, hMargin + 6 * (hGapW + hBreak) + 2 * hGapH, halfH + 4 * hGapH, pHolesText);
        }
    }

    void drawHarmonica(Canvas canvas) {
        // Plates first, then comb, then holes, so each layer paints over the one before it.
        canvas.drawRoundRect(rPlates, 2 * hGapH, 2 * hGapH, pPlates);
        canvas.drawRoundRect(rComb, hBreak, hBreak, pComb);
        // Hole labels start at 1 although the arrays start at 0.
        int i = 1;

        for(RectF tmp: rHoles) {
            canvas.drawRoundRect(tmp, hBreak, hBreak, pHoles);
            // Adding half the text size to the centre y roughly centres the number vertically,
            // since text is drawn from its baseline.
            canvas.drawText(Integer.toString(i++), tmp.centerX(), tmp.centerY() + pHolesText.getTextSize() / 2, pHolesText);
        }
        // Scales
        if(this.position >= 0) {
            Paint pTmp;
            // The scale key comes from the harmonica key and the position; the loop recomputes the
            // same key for every cell.
            HarmonicaScale scale = HarmonicaScale.getScale(HarmonicaPosition.getScaleKey(harmonica.getKey(), position), scaleType);
            for(int hh = 0; hh < in.length; hh++) {
                // in
                if(in[hh].getSound().getKey() == HarmonicaPosition.getScaleKey(harmonica.getKey(), position)) {
                    pTmp = pScaleTone;
                } else if(scale.isInTonation(in[hh].getSound())) {
                    pTmp = pSoundsInScale;
                } else {
                    pTmp = pSoundsGray;
                }
                // The main draw note sits one cell below the hole and the main blow note one cell
                // above.
                canvas.drawRect(rHoles[hh].left, rHoles[hh].top + hGapH, rHoles[hh].right, rHoles[hh].bottom + hGapH, pTmp);
                // out
                if(out[hh].getSound().getKey() == HarmonicaPosition.getScaleKey(harmonica.getKey(), position)) {
                    pTmp = pScaleTone;
                } else if(scale.isInTonation(out[hh].getSound())) {
                    pTmp = pSoundsInScale;
                } else {
                    pTmp = pSoundsGray;
                }
                canvas.drawRect(rHoles[hh].left, rHoles[hh].top - hGapH, rHoles[hh].right, rHoles[hh].bottom - hGapH, pTmp);
                // out bends start from separate 0
                for(int j = 0; j < out[hh].getBends().length; j++) {
                    if(out[hh].getBends()[j].getKey() == HarmonicaPosition.getScaleKey(harmonica.getKey(), position)) {
                        pTmp = pScaleTone;
                    } else if(scale.isInTonation(out[hh].getBends()[j])) {
                        pTmp = pSoundsInScale;
                    } else {
                        pTmp = pSoundsGray;
                    }
                    // Out bend j sits j + 2 cells above the hole: bend 0 two cells up, bend 1
                    // three cells up.
                    canvas.drawRect(rHoles[hh].left, rHoles[hh].top - hGapH * (j + 2), rHoles[hh].right, rHoles[hh].bottom - hGapH * (j + 2), pTmp);
                }
                // in bends start from separate 0
                for(int j = 0; j < in[hh].getBends().length; j++) {
                    if(in[hh].getBends()[j].getKey() == HarmonicaPosition.getScaleKey(harmonica.getKey(), position)) {
                        pTmp = pScaleTone;
                    } else if(scale.isInTonation(in[hh].getBends()[j])) {
                        pTmp = pSoundsInScale;
                    } else {
                        pTmp = pSoundsGray;
                    }
                    // In bend j sits j + 2 cells below the hole, mirroring the out bends.
                    canvas.drawRect(rHoles[hh].left, rHoles[hh].top + hGapH * (j + 2), rHoles[hh].right, rHoles[hh].bottom + hGapH * (j + 2), pTmp);
                }
                // Overblow j uses the same cell as bend j on that side and is drawn after it, so
                // it covers that bend's colour.
                if(showOverBlows) {
                    // out overblows start from separate 0
                    for(int j = 0; j < out[hh].getOvers().length; j++) {
                        if(out[hh].getOvers()[j].getKey() == HarmonicaPosition.getScaleKey(harmonica.getKey(), position)) {
                            pTmp = pScaleTone;
                        } else if(scale.isInTonation(out[hh].getOvers()[j])) {
                            pTmp = pOversInScale;
                        } else {
                            pTmp = pOversGray;
                        }
                        canvas.drawRect(rHoles[hh].left, rHoles[hh].top - hGapH * (j + 2), rHoles[hh].right, rHoles[hh].bottom - hGapH * (j + 2), pTmp);
                    }
                    // in overblows start from separate 0
                    for(int j = 0; j < in[hh].getOvers().length; j++) {
                        if(in[hh].getOvers()[j].getKey() == HarmonicaPosition.getScaleKey(harmonica.getKey(), position)) {
                            pTmp = pScaleTone;
                        } else if(scale.isInTonation(in[hh].getOvers()[j])) {
                            pTmp = pOversInScale;
                        } else {
                            pTmp = pOversGray;
                        }
                        canvas.drawRect(rHoles[hh].left, rHoles[hh].top + hGapH * (j + 2), rHoles[hh].right, rHoles[hh].bottom + hGapH * (j + 2), pTmp);
                    }
                }
            }
        } else {

            // Same layout as above, but every cell is gray because no scale is chosen for a
            // negative position.
            for(int hh = 0; hh < in.length; hh++) {
                // in
                canvas.drawRect(rHoles[hh].left, rHoles[hh].top + hGapH, rHoles[hh].right, rHoles[hh].bottom + hGapH, pSoundsGray);
                // out
                canvas.drawRect(rHoles[hh].left, rHoles[hh].top - hGapH, rHoles[hh].right, rHoles[hh].bottom - hGapH, pSoundsGray);
                // out bends start from separate 0
                for(int j = 0; j < out[hh].getBends().length; j++) {
                    canvas.drawRect(rHoles[hh].left, rHoles[hh].top - hGapH * (j + 2), rHoles[hh].right, rHoles[hh].bottom - hGapH * (j + 2), pSoundsGray);
                }
                // in bends start from separate 0
                for(int j = 0; j < in[hh].getBends().length; j++) {
                    canvas.drawRect(rHoles[hh].left, rHoles[hh].top + hGapH * (j + 2), rHoles[hh].right, rHoles[hh].bottom + hGapH * (j + 2), pSoundsGray);
                }
                if(showOverBlows) {
                    // out overblows start from separate 0
                    for(int j = 0; j < out[hh].getOvers().length; j++) {
                        canvas.drawRect(rHoles[hh].left, rHoles[hh].top - hGapH * (j + 2), rHoles[hh].right, rHoles[hh].bottom - hGapH * (j + 2), pOversGray);
                    }
                    // in overblows start from separate 0
                    for(int j = 0; j < in[hh].getOvers().length; j++) {
                        canvas.drawRect(rHoles[hh].left, rHoles[hh].top + hGapH * (j + 2), rHoles[hh].right, rHoles[hh].bottom + hGapH * (j + 2), pOversGray);
                    }
                }
            }
        }

    }

    /**
     * For every hole, bars grow away from the holes: out bars upward from the bottom of their
     * cell, in bars downward from its top, each capped at one cell by normalizeValue.
     */
    void drawMultiHole(Canvas canvas) {
        for(int hh = 0; hh < in.length; hh++) {
            // Out
            canvas.drawRect(rHoles[hh].left, halfH - hGapH / 2 - normalizeValue((int)tuner.getLevel(out[hh].getSound().getSoundRange())), rHoles[hh].right, halfH - hGapH / 2, pNormal);
            // In
            canvas.drawRect(rHoles[hh].left, halfH + hGapH / 2, rHoles[hh].right, halfH + hGapH / 2 + normalizeValue((int)tuner.getLevel(in[hh].getSound().getSoundRange())), pNormal);
            // Text - Normal
            canvas.drawText(in[hh].getSound().getFormatedName(), rHoles[hh].centerX(), rHoles[hh].centerY() + pHolesText.getTextSize() / 2 + hGapH, pSoundText);
            // Labels are drawn after the bars of the same hole, so text stays readable over them.
            canvas.drawText(out[hh].getSound().getFormatedName(), rHoles[hh].centerX(), rHoles[hh].centerY() + pHolesText.getTextSize() / 2 - hGapH, pSoundText);
            // Out bends start from separate 0
            for(int j = 0; j < out[hh].getBends().length; j++) {
                // The bar's bottom is the top of cell j + 1 above the hole, filling out-bend cell
                // j + 2; pBends[j] limits bends to three per hole.
                canvas.drawRect(rHoles[hh].left, rHoles[hh].top - hGapH * (j + 1) - normalizeValue((int)tuner.getLevel(out[hh].getBends()[j].getSoundRange())), rHoles[hh].right, rHoles[hh].top - hGapH * (j + 1), pBends[j]);
                canvas.drawText(out[hh].getBends()[j].getFormatedName(), rHoles[hh].centerX(), rHoles[hh].centerY() + pHolesText.getTextSize() / 2 - hGapH  - (hGapH * (j + 1)), pSoundText);
            }
            // In bends start from separate 0
            for(int j = 0; j < in[hh].getBends().length; j++) {
                // Starts j + 1.5 cells below the centre, which is the top of in-bend cell j + 2.
                canvas.drawRect(rHoles[hh].left, halfH + hGapH * (j + 1) + hGapH / 2, rHoles[hh].right, halfH + hGapH * (j + 1) + hGapH / 2 + normalizeValue((int)tuner.getLevel(in[hh].getBends()[j].getSoundRange())), pBends[j]);
                canvas.drawText(in[hh].getBends()[j].getFormatedName(), rHoles[hh].centerX(), hGapH * (j + 1) + rHoles[hh].centerY() + pHolesText.getTextSize() / 2 + hGapH, pSoundText);
            }
            if(showOverBlows) {
                // Out overblows start from separate 0
                for(int j = 0; j < out[hh].getOvers().length; j++) {
                    // Overblows reuse the bend cells and are drawn after them, so a loud overblow
                    // covers the bend bar in that cell.
                    canvas.drawRect(rHoles[hh].left, rHoles[hh].top - hGapH * (j + 1) - normalizeValue((int)tuner.getLevel(out[hh].getOvers()[j].getSoundRange())), rHoles[hh].right, rHoles[hh].top - hGapH * (j + 1), pOvers);
                    canvas.drawText(out[hh].getOvers()[j].getFormatedName(), rHoles[hh].centerX(), rHoles[hh].centerY() + pHolesText.getTextSize() / 2 - hGapH  - (hGapH * (j + 1)), pSoundText);
                }
                // In overblows start from separate 0
                for(int j = 0; j < in[hh].getOvers().length; j++) {
                    canvas.drawRect(rHoles[hh].left, halfH + hGapH * (j + 1) + hGapH / 2, rHoles[hh].right, halfH + hGapH * (j + 1) + hGapH / 2 + normalizeValue((int)tuner.getLevel(in[hh].getOvers()[j].getSoundRange())), pOvers);
                    canvas.drawText(in[hh].getOvers()[j].getFormatedName(), rHoles[hh].centerX(), hGapH * (j + 1) + rHoles[hh].centerY() + pHolesText.getTextSize() / 2 + hGapH, pSoundText);
                }
            }
        }
    }

    /**
     * Scans every sound with greater-or-equal, clearing the list only on a strictly higher level,
     * so all sounds that tie for the loudest get a bar; within a hole the order is overblows, main
     * notes, then bends.
     */
    void drawSingleHole(Canvas canvas) {
        // Max value
        float maxLevel = 0;
        // Max sound
        Sound maxSound = nullSound;
        // All positions sharing the highest level
        List<SoundPos> soundPositions = new ArrayList<SoundPos>();
        // Because maxLevel starts at 0 and ties are kept, complete silence adds every cell, but
        // their bars come out 0 high.
        for(int i = 0; i < out.length; i++) {
            if(showOverBlows) {
                // Out overblows start from separate 0
                for(int j = 0; j < out[i].getOvers().length; j++) {
                    if(tuner.getLevel(out[i].getOvers()[j].getSoundRange()) >= maxLevel) {
                        if(tuner.getLevel(out[i].getOvers()[j].getSoundRange()) > maxLevel) {
                            soundPositions.clear();
                        }
                        maxLevel = tuner.getLevel(out[i].getOvers()[j].getSoundRange());
                        maxSound = out[i].getOvers()[j];
                        // Rows are signed cell offsets from the hole: -1 is the blow note, 1 the
                        // draw note, -2 - j and 2 + j bend or overblow j above or below.
                        soundPositions.add(new SoundPos(i, -2 - j, pOvers));
                    }
                }
                // In overblows start from separate 0
                for(int j = 0; j < in[i].getOvers().length; j++) {
                    if(tuner.getLevel(in[i].getOvers()[j].getSoundRange()) >= maxLevel) {
                        if(tuner.getLevel(in[i].getOvers()[j].getSoundRange()) > maxLevel) {
                            soundPositions.clear();
                        }
                        maxLevel = tuner.getLevel(in[i].getOvers()[j].getSoundRange());
                        maxSound = in[i].getOvers()[j];
                        soundPositions.add(new SoundPos(i, 2 + j, pOvers));
                    }
                }
            }
            // Out
            if(tuner.getLevel(out[i].getSound().getSoundRange()) >= maxLevel) {
                if(tuner.getLevel(out[i].getSound().getSoundRange()) > maxLevel) {
                    soundPositions.clear();
                }
                maxLevel = tuner.getLevel(out[i].getSound().getSoundRange());
                maxSound = out[i].getSound();
                soundPositions.add(new SoundPos(i, -1, pNormal));
            }
            // In
            if(tuner.getLevel(in[i].getSound().getSoundRange()) >= maxLevel) {
                if(tuner.getLevel(in[i].getSound().getSoundRange()) > maxLevel) {
                    soundPositions.clear();
                }
                maxLevel = tuner.getLevel(in[i].getSound().getSoundRange());
                maxSound = in[i].getSound();
                soundPositions.add(new SoundPos(i, 1, pNormal));
            }
            // Out Bends
            for(int j = 0; j < out[i].getBends().length; j++) {
                if(tuner.getLevel(out[i].getBends()[j].getSoundRange()) >= maxLevel) {
                    if(tuner.getLevel(out[i].getBends()[j].getSoundRange()) > maxLevel) {
                        soundPositions.clear();
                    }
                    maxLevel = tuner.getLevel(out[i].getBends()[j].getSoundRange());
                    maxSound = out[i].getBends()[j];
                    soundPositions.add(new SoundPos(i, -2 - j, pBends[j]));
                }
            }
            // In Bends
            for(int j = 0; j < in[i].getBends().length; j++) {
                if(tuner.getLevel(in[i].getBends()[j].getSoundRange()) >= maxLevel) {
                    if(tuner.getLevel(in[i].getBends()[j].getSoundRange()) > maxLevel) {
                        soundPositions.clear();
                    }
                    maxLevel = tuner.getLevel(in[i].getBends()[j].getSoundRange());
                    maxSound = in[i].getBends()[j];
                    soundPositions.add(new SoundPos(i, 2 + j, pBends[j]));
                }
            }
        }
        for (SoundPos s: soundPositions) {
            if(s.mPosX >= 0) {
                if(s.mPosY > 0) {
                    // Positive rows start at the top of that cell and grow downward; bar height
                    // uses the level of maxSound's range looked up by name, so every tied cell
                    // gets the same height.
                    canvas.drawRect(rHoles[s.mPosX].left, rHoles[s.mPosX].top + hGapH * s.mPosY, rHoles[s.mPosX].right, rHoles[s.mPosX].top + hGapH * s.mPosY + normalizeValue((int)tuner.getLevel(Sound.getSoundRange(maxSound.getName()))), s.pSound);
                } else if(s.mPosY < 0) {
                    // Negative rows end at the top of the cell below, so row -1 ends at the hole's
                    // top edge and grows upward.
                    canvas.drawRect(rHoles[s.mPosX].left, rHoles[s.mPosX].top + hGapH * (s.mPosY + 1) - normalizeValue((int)tuner.getLevel(Sound.getSoundRange(maxSound.getName()))), rHoles[s.mPosX].right, rHoles[s.mPosX].top + hGapH * (s.mPosY + 1), s.pSound);
                }
            }
        }
        // Labels come after all bars so they are never covered.
        for(int hh = 0; hh < in.length; hh++) {
            // Text - Normal
            canvas.drawText(in[hh].getSound().getFormatedName(), rHoles[hh].centerX(), rHoles[hh].centerY() + pHolesText.getTextSize() / 2 + hGapH, pSoundText);
            canvas.drawText(out[hh].getSound().getFormatedName(), rHoles[hh].centerX(), rHoles[hh].centerY() + pHolesText.getTextSize() / 2 - hGapH, pSoundText);
            // Out bends start from separate 0
            for(int j = 0; j < out[hh].getBends().length; j++) {
                canvas.drawText(out[hh].getBends()[j].getFormatedName(), rHoles[hh].centerX(), rHoles[hh].centerY() + pHolesText.getTextSize() / 2 - hGapH  - (hGapH * (j + 1)), pSoundText);
            }
            // In bends start from separate 0
            for(int j = 0; j < in[hh].getBends().length; j++) {
                canvas.drawText(in[hh].getBends()[j].getFormatedName(), rHoles[hh].centerX(), hGapH * (j + 1) + rHoles[hh].centerY() + pHolesText.getTextSize() / 2 + hGapH, pSoundText);
            }
            if(showOverBlows) {
                // Out overblows start from separate 0
                for(int j = 0; j < out[hh].getOvers().length; j++) {
                    canvas.drawText(out[hh].getOvers()[j].getFormatedName(), rHoles[hh].centerX(), rHoles[hh].centerY() + pHolesText.getTextSize() / 2 - hGapH  - (hGapH * (j + 1)), pSoundText);
                }
                // In overblows start from separate 0
                for(int j = 0; j < in[hh].getOvers().length; j++) {
                    canvas.drawText(in[hh].getOvers()[j].getFormatedName(), rHoles[hh].centerX(), hGapH * (j + 1) + rHoles[hh].centerY() + pHolesText.getTextSize() / 2 + hGapH, pSoundText);
                }
            }
        }
    }

    /**
     * One highlighted cell: hole index, signed row offset as described in drawSingleHole, and the
     * paint for its bar.
     */
    private class SoundPos {
        int mPosX;
        int mPosY;
        Paint pSound;

        public SoundPos(int x, int y, Paint tmp) {
            mPosX = x;
            mPosY = y;
            pSound = tmp;
        }
    }

}
