/*
 * A game input button like the hint-font one, but it takes the banner font from XML and adds a
 * horizontal padding and an optional label, both applied in setupView. Its touch listener stores
 * value in the MainActivity's keyActionDown on press. On release it clears keyActionDown and
 * stores value in keyAction. The fields pressed, holding and released track the touch state.
 */
package Gomb;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.telmerel.MainActivity;

public class SansationButton extends AppCompatButton {
    public SansationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        BannerFontStyle.applyFont(this, this.context, attrs);
    };

    public int posX=0,posY=0,size=0,padding=0;
    public boolean pressed=false, holding=false, released=false, touchable = true, enabled=true;
    public int value=0;public String label="";
    Context context; android.view.ViewGroup.LayoutParams savedLayoutParams;

    public void setupView(){
        // Needs layout params already assigned, as after inflation, because it passes the current
        // ones back in and also keeps them in savedLayoutParams.
        this.setLayoutParams(savedLayoutParams=getLayoutParams());
        this.setTextColor(Color.parseColor("#fafad2"));
        // Applies padding to left and right only, and sets top and bottom to 0 whatever the XML
        // gave.
        this.setPadding(padding,0,padding,0);
        // While label still holds its default empty string, the text from XML stays in place.
        if(label!=""){this.setText(label);}
        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(enabled) {
                    // Reports the button's value to the activity while held and once on release
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            pressed = true;
                            // Only a positive value is reported while held, and value 0 leaves
                            // keyActionDown unchanged.
                            if(value>0){((MainActivity)context).keyActionDown=value;}
                            if (!holding) {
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
