package com.milevo.SKHEROCOLLECT.game;

import com.milevo.SKHEROCOLLECT.StartActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Java serialization of save objects into the app's files dir (StartActivity.cacheDir).
 */
public class SaveDataUtil {

	/**
	 * A null object removes the file.
	 */
	public static synchronized void writeObject(Object obj, String fileName) throws IOException {
		File file = new File(StartActivity.cacheDir, fileName);
		if (obj == null) {
			file.delete();
			return;
		}
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
		try {
			out.writeObject(obj);
		} finally {
			out.close();
		}
	}

	/**
	 * Returns null when nothing was saved under the name.
	 */
	public static synchronized Object loadObject(String fileName) throws IOException, ClassNotFoundException {
		File file = new File(StartActivity.cacheDir, fileName);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}
}
