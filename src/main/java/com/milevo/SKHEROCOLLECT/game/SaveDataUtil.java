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
	 * Writes to a temp file and renames it, so a torn write never replaces a good file. A null
	 * object removes the file.
	 */
	public static synchronized void writeObject(Object obj, String fileName) throws IOException {
		File file = new File(StartActivity.cacheDir, fileName);
		if (obj == null) {
			file.delete();
			return;
		}
		File tmp = new File(StartActivity.cacheDir, fileName + ".tmp");
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp));
		try {
			out.writeObject(obj);
		} finally {
			out.close();
		}
		if (!tmp.renameTo(file)) {
			throw new IOException("rename failed: " + file.getPath());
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
