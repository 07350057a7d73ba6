/*
 * A game input button that takes the hint font from its XML attributes and reports its value to
 * the MainActivity it was created with. After the view has layout params, setupView sets the text
 * color and installs a touch listener. On press the listener stores value in keyActionDown. On
 * release it clears keyActionDown and stores value in keyAction. The fields pressed, holding and
 * released track the touch, and enabled gates all of it.
 */
package Gomb;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.telmerel.MainActivity;

public class GameButton extends AppCompatButton {
    public GameButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        HintFontStyle.applyFont(this, this.context, attrs);
    };

    public int posX=0,posY=0,size=0;
    public boolean pressed=false, holding=false, released=false, touchable = true, enabled=true;
    public int value=0;
    Context context; android.view.ViewGroup.LayoutParams savedLayoutParams;

    public void setupView(){
        // Needs layout params already assigned, as after inflation, because it passes the current
        // ones back in and also keeps them in savedLayoutParams.
        this.setLayoutParams(savedLayoutParams=getLayoutParams());
        this.setTextColor(Color.parseColor("#fafad2"));
        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(enabled) {
                    // Reports the button's value to the activity while held and once on release
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            pressed = true;
                            // Only a positive value is reported while held, and value 0 leaves
                            // keyActionDown as it was.
                            if(value>0){((MainActivity)context).keyActionDown=value;}
                            if (!holding) {
                                // Set true only on the first down of a hold and cleared again on
                                // release.
                                released = true;
                            }
                            if (!holding) {
                                holding = true;
                            }
                            break;
                        // On release keyAction gets value even when it is 0. The context must be a
                        // MainActivity, or the cast throws ClassCastException.
                        case MotionEvent.ACTION_UP:
                            pressed = false;
                            released = false;

                            ((MainActivity)context).keyActionDown=0;
                            ((MainActivity)context).keyAction=value;

                            if (holding) {
                                holding = false;
                            }
                            break;
                    }
                }return false;
            }
        });
    }

}
