/*
 * Saves and loads one KeysetObject as a Java-serialized file in the app's private internal
 * storage, under the fileName given at construction. load returns null when the file is missing or
 * unreadable. Failures in both load and save only print a stack trace, so a caller sees a failed
 * save only when a later load returns null or older data. exists lets a caller check for the file
 * first.
 */
package IO;

import android.content.Context;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class KeysetStorage {
    Context context;
    String fileName;

    public KeysetStorage(Context context, String fileName) {
        this.fileName = fileName;
        this.context = context;
    }

    public KeysetObject load() {
        ObjectInputStream oiStream = null;
        FileInputStream fiStream = null;
        KeysetObject item = null; // Serializable
        try {
            fiStream = context.openFileInput(fileName);
            oiStream = new ObjectInputStream(fiStream);
            // Only IOException and ClassNotFoundException are caught, so a file holding another
            // serializable type makes this cast throw ClassCastException out of load.
            item = (KeysetObject) oiStream.readObject();   //Serializable
            oiStream.close();
            fiStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            close(oiStream, fiStream);
        }
        // Still null unless readObject and the cast succeeded. A saved null also comes back as
        // null.
        return item;
    }

    public void save(KeysetObject par) {
        ObjectOutputStream ooStream = null;
        FileOutputStream foStream = null;
        try {
            // MODE_PRIVATE replaces any existing file of this name.
            foStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            ooStream = new ObjectOutputStream(foStream);
            // A null par is written as a null reference, which load later returns as null.
            ooStream.writeObject(par);
            ooStream.close();
            foStream.close();
            Log.d("SAVESTATE", "siker");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(ooStream, foStream);
        }
    }

    /**
     * Closes each stream that was opened, also when reading or writing failed; one that fails to
     * close does not keep the others open, and closing again after a success does nothing.
     */
    private static void close(Closeable... streams) {
        for (Closeable stream : streams) {
            try {
                if (stream != null) stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean exists() {
        // Looks in the same directory that openFileInput and openFileOutput use. isFile is false
        // for a directory of this name.
        File file = new File(context.getFilesDir(), fileName);
        return file.isFile();
    }
}
