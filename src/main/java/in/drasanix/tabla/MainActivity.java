/*
 * Turns a screen of images into a tabla and sound pad. Six pad images each replay one fixed sound
 * on a click, each through its own MediaPlayer field that is released and rebuilt on every tap.
 * Two drum images take touches instead. A drum's listener stores the view's centre and the touch
 * point in shared fields, then calls playTabla, which measures the squared distance between them
 * to pick one of three strokes for that drum and plays it through the single mediaPlayer field.
 * doAnimation then flashes the drum, and onDestroy releases whatever players are still held.
 */
package in.drasanix.tabla;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class MainActivity extends AppCompatActivity {

    /**
     * mediaPlayer serves both drums, so a stroke on either drum cuts off any stroke still sounding
     * from either one; each pad field holds only that pad's latest player.
     */
    private MediaPlayer mediaPlayer,mpbtl, mpbtc,mpbtr,mpbbl,mpbbc,mpbbr;
    private Context context;
    private ImageView imageViewT1,imgViewT2;
    /**
     * Written by a drum's touch listener just before it calls playTabla, which reads them, so they
     * always describe the most recent touch only.
     */
    float    centerX,centerY;
    float touchX,touchY,radius;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context=getApplicationContext();
        // Five pads get a player up front that is never started; their first tap releases it and
        // plays a fresh one, while mpbtl stays null until its first tap.
        mpbtc=MediaPlayer.create(context,R.raw.crash);
        mpbtr=MediaPlayer.create(context,R.raw.fill);
        mpbbl=MediaPlayer.create(context,R.raw.chimes);
        mpbbc=MediaPlayer.create(context,R.raw.tanpura);
        mpbbr=MediaPlayer.create(context,R.raw.gungru);

        ImageView btleftImage = findViewById(R.id.imageViewbtl);
        ImageView btcentreImage = findViewById(R.id.imageViewbtc);
        ImageView btrightImage = findViewById(R.id.imageViewbtr);
        ImageView bbleftImage = findViewById(R.id.imageViewbbl);
        ImageView bbcentreImage = findViewById(R.id.imageViewbbc);
        ImageView bbrightImage = findViewById(R.id.imageViewbbr);

        btleftImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Releasing the previous player before replacing it keeps one player per pad, so a
                // repeat tap restarts the sound from its beginning instead of layering it.
                if (mpbtl != null) {
                    mpbtl.release();
                }
                mpbtl = MediaPlayer.create(context, R.raw.gong);
                mpbtl.start();
            }
        });

        btcentreImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mpbtc != null) {
                    mpbtc.release();
                }
                mpbtc = MediaPlayer.create(context, R.raw.crash);
                mpbtc.start();

            }
        });
        btrightImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mpbtr != null) {
                    mpbtr.release();
                }
                mpbtr = MediaPlayer.create(context, R.raw.fill);
                mpbtr.start();

            }
        });
        bbleftImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mpbbl != null) {
                    mpbbl.release();
                }
                mpbbl = MediaPlayer.create(context, R.raw.chimes);
                mpbbl.start();

            }
        });
        bbcentreImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mpbbc != null) {
                    mpbbc.release();
                }
                mpbbc = MediaPlayer.create(context, R.raw.tanpura);
                mpbbc.start();

            }
        });
        bbrightImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mpbbr != null) {
                    mpbbr.release();
                }
                mpbbr = MediaPlayer.create(context, R.raw.gungru);
                mpbbr.start();
            }
        });

// tabla below


        imageViewT1 = findViewById(R.id.imageViewT1);
        imgViewT2=   findViewById(R.id.imageViewT2);


        imageViewT1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                 // Integer division of the view size, so a 501-pixel-wide view gives centerX 250;
                 // these fields must be set before playTabla runs because it reads them.
                 centerX = view.getWidth()/2;
                 centerY = view.getHeight()/2;
                touchX=motionEvent.getX();
                touchY=motionEvent.getY();
                radius=centerX/2;
                // Side 1 selects the tablal sound set.
                playTabla(1);
                doAnimation(imageViewT1);
                // Returning false leaves the event unconsumed by this listener.
                return false;
            }
        });
        imgViewT2.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                centerX = view.getWidth()/2;
                centerY = view.getHeight()/2;
                    touchX=motionEvent.getX();
                    touchY=motionEvent.getY();
                radius=centerX/2;
                // Side 2, like any value other than 1, selects the tablar sound set.
                playTabla(2);
                doAnimation(imgViewT2);
                return false;
            }
        });
        // Before Jelly Bean the window flag hides the status bar; later versions set the decor
        // view's system UI flag instead.
        if(Build.VERSION.SDK_INT <Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else{
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onDestroy() {
        // The pad and drum players are released with the screen, so none outlives it.
        for (MediaPlayer player : new MediaPlayer[]{mediaPlayer, mpbtl, mpbtc, mpbtr, mpbbl, mpbbc, mpbbr}) {
            if (player != null) {
                player.release();
            }
        }
        super.onDestroy();
    }

    /**
     * Builds a new one-shot animation on each touch: base, basec, base, at 100 ms each for about
     * 300 ms in all; because it ends on base, the view keeps showing base afterwards.
     */
    private void doAnimation(ImageView imgView) {
        AnimationDrawable anim=new AnimationDrawable();
            anim.addFrame(ContextCompat.getDrawable(context,R.drawable.base),100);
            anim.addFrame(ContextCompat.getDrawable(context,R.drawable.basec),100);
            anim.addFrame(ContextCompat.getDrawable(context,R.drawable.base),100);
            anim.setOneShot(true);
            imgView.setImageDrawable(anim);
            anim.start();
    }
    public void playTabla(int side) {
        int soundt1,soundt2,soundb1;
        if (side==1){
             soundt1 = R.raw.tablal1;
             soundt2 = R.raw.tablal2;
             soundb1 = R.raw.tablal3;
        }else {
            soundt1 = R.raw.tablar1;
            soundt2 = R.raw.tablar2;
            soundb1 = R.raw.tablar3;
        }
        // squared distance of the touch from the drum's centre picks the stroke
        double squaredDistance= Math.pow(touchX-centerX,2)+Math.pow(touchY-centerY,2);
        // Squared values are compared to skip a square root; this inner zone reaches about 83.7
        // pixels from the centre. Touch (300,250) against centre (250,250) gives 2500, so soundb1
        // plays; (400,250) gives 22500 and plays soundt2; (450,250) gives 40000 and plays soundt1;
        // at 62000 or more no stroke plays.
        if (squaredDistance < (2*3500.0f)){
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(context, soundb1);
                mediaPlayer.start();
            } else {
                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(context, soundb1);
                mediaPlayer.start();
            }
        }
        else if ((squaredDistance>(2*3500.0f))&& (squaredDistance <30500.0)) {
            if (mediaPlayer==null) {
                mediaPlayer = MediaPlayer.create(context, soundt2);
                mediaPlayer.start();
            }
            else{
                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(context, soundt2);
                mediaPlayer.start();
            }
            }
        else if (squaredDistance <62000.0) {
            // Only the outer ring logs here; the log after the branches runs on every touch,
            // including ones beyond all three zones.
            Log.d("ak123","outside2-------------------"+squaredDistance);
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(context, soundt1);
                mediaPlayer.start();
            } else {
                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(context, soundt1);
                mediaPlayer.start();
            }
        }
        Log.d("ak123","outside-------------------"+squaredDistance);
}
}
