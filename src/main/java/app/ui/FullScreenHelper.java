/*
 * Declares orientation and system-bar controls for an activity. ScreenOrientationHelper implements
 * them using the requested orientation, the decor view's visibility flags and the window flags.
 * scheduleAutoRotate switches to the opposite orientation, then posts through a Handler a task
 * that hands control back to the sensor five seconds later. The visibility listener hides the bars
 * again whenever they reappear in landscape on KitKat or later. hideSystemBars and showSystemBars
 * set and clear the same flags.
 */
package app.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public interface FullScreenHelper {

    void addUiVisibilityListener();

    void scheduleAutoRotate();

    void hideSystemBars();

    void showSystemBars();

    void setPortraitOrientation();

    void setLandscapeOrientation();

    void setSensorOrientation();

    boolean isPortrait();

    boolean isLandscape();

    public class ScreenOrientationHelper implements FullScreenHelper {

        /**
         * Created in the constructor, so it runs autoRotateRunnable on the Looper of the thread
         * that built this helper.
         */
        private Handler mHandler;
        private Activity mActivity;

        /*Hands the orientation back to the sensor.*/
        private Runnable autoRotateRunnable = new Runnable() {
            
            @Override
            public void run() {
                setSensorOrientation();
            }
        };

        /**
         * The no-argument Handler binds to the current thread's Looper. Construct this on a thread
         * that has one, such as the main thread.
         */
        public ScreenOrientationHelper(final Activity activity){
            mActivity = activity;
            mHandler = new Handler();
        }

        /*When the bars come back while in landscape, hide them again.*/
        @Override
        public void addUiVisibilityListener(){
            // A view holds a single listener of this kind, so calling this again replaces whatever
            // listener was set before.
            mActivity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                    new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(final int visibility) {
                            final int currentOrientation = mActivity.getResources().getConfiguration().orientation;
                            
                            // A clear FULLSCREEN bit means the bars came back. Re-hiding sets the
                            // bit again, so the callback that follows does nothing and no loop
                            // forms.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                                    && currentOrientation == Configuration.ORIENTATION_LANDSCAPE &&
                                    (0 == (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN))){
                                hideSystemBars();
                            }
                        }
                    }
            );
        }

        /*Switches to the other orientation and gives control back to the sensor 5 seconds later.*/
        @Override
        public void scheduleAutoRotate(){
            // Only one Runnable instance exists, so this cancels a pending hand-back before a new
            // one is posted. Each call therefore restarts the timer instead of stacking tasks.
            mHandler.removeCallbacks(autoRotateRunnable);
            
            switch (mActivity.getResources().getConfiguration().orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    setPortraitOrientation();
                    break;
                
                case Configuration.ORIENTATION_PORTRAIT:
                    setLandscapeOrientation();
                    break;
                    
                // If the orientation is undefined, nothing is switched, but the sensor hand-back
                // is still posted below.
                default:
                    
                    break;
            }
            
            // Example: a call at t=0 in portrait switches to landscape and returns to the sensor
            // at 5 s. A second call at t=3 s switches to portrait and moves the return to 8 s.
            mHandler.postDelayed(autoRotateRunnable, 5000L);
        }

        @Override
        public void hideSystemBars(){
            final Window window = mActivity.getWindow();
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // With IMMERSIVE_STICKY, a swipe shows the bars only briefly before they hide
                // again. Before KitKat, only the window flags below apply.
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                );
            }
            
            // Passing the same value as flag and mask turns on FLAG_FULLSCREEN without touching
            // other flags. NO_LIMITS lets the window extend past the screen decorations.
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        
        @Override
        public void showSystemBars() {
            final Window window = mActivity.getWindow();
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                View decorView = window.getDecorView();
                // Masks off only the three bits that hideSystemBars sets, so any other visibility
                // bits are kept.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                        & ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        & ~View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
            
            // Clears FLAG_FULLSCREEN through the attributes, then removes NO_LIMITS, undoing both
            // window flags that hideSystemBars added.
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;

            window.setAttributes(attrs);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        @Override
        public void setPortraitOrientation() {
            // The orientation stays locked until another setRequestedOrientation call, such as the
            // sensor hand-back.
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        @Override
        public void setLandscapeOrientation() {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        
        @Override
        public void setSensorOrientation() {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        
        /**
         * isPortrait and isLandscape both return false when the configuration's orientation is
         * undefined.
         */
        public boolean isPortrait() {
            return Configuration.ORIENTATION_PORTRAIT == mActivity.getResources().getConfiguration().orientation;
        }

        @Override
        public boolean isLandscape() {
            return Configuration.ORIENTATION_LANDSCAPE == mActivity.getResources().getConfiguration().orientation;
        }

    }
}
