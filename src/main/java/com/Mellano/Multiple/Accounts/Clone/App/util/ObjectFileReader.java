/*
 * Deserializes one object from a file in the app's private files area. It returns null when
 * opening or reading fails and prints the stack trace instead of throwing.
 */
package com.Mellano.Multiple.Accounts.Clone.App.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

public final class ObjectFileReader {
    @SuppressWarnings("ConstantConditions")
    public static Object readObjectFromFile(Context context, String path){
        Object readObject = null;
        ObjectInputStream objectInputStream = null;
        FileInputStream stream = null;
        try {
            // openFileInput takes a bare file name inside the app's files directory, and a name
            // that contains a path separator is rejected.
            stream = context.openFileInput(path);
            objectInputStream = new ObjectInputStream(stream);
            readObject = objectInputStream.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The raw stream and the object stream are closed separately, each in its own try, so
            // a failure closing one still lets the other close.
            if (null != stream) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // objectInputStream stays null when its constructor failed, for example on a bad
            // stream header, and then only the raw stream is closed.
            if (null != objectInputStream) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return readObject;
    }
}
