/*
 * Turns a level clamped to 0..maxLevel into a length between 0 and gaugeLength. setLevel stores
 * the level and getScaledLevel scales it on each call.
 */
package app.gauge;

public class Gauge {

    private int offset =0;
    private int width =0;
    private int height =0;
    private int maxLevel =0;
    private int level =0;
    private int gaugeLength=0;

    public Gauge(int offset, int width, int height, int maxLevel, int gaugeLength) {

        this.offset =  offset;
        this.width = width;
        this.height = height;
        this.maxLevel = maxLevel;
        this.gaugeLength=gaugeLength;

    }

    public int getScaledLevel(){
        // For example, level 30, maxLevel 120 and gaugeLength 200 give 30*200/120 = 50, and
        // integer division rounds down.
        int scaledLevel = level>0 ? level*gaugeLength/ maxLevel:0;
        scaledLevel=scaledLevel>gaugeLength ? gaugeLength:scaledLevel;
        return scaledLevel>=0 ? scaledLevel:0;
    }

    public void setLevel(int par) {
        // Values above maxLevel are clamped to it, while negative values are ignored and leave the
        // previous level in place.
        if(par>this.maxLevel){   this.level=maxLevel;  }
        else if(par>=0){ this.level=par;  }
    }
}
