/*
 * Fills the inherited groups map from a whitespace-separated permissions file, one resource
 * permission per line, and keeps the file's modification time so isModified can report a change
 * that calls for a reload.
 */
package example;

import com.ibm.ima.security.authorization.BaseIMAAuthorizationManager;
import com.ibm.ima.security.authorization.IMAGroup;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Iterator;

/**
 * Loads the groups from a text file whose lines read: group type resource permission appID.
 */
public class ExampleAuthorizationManager extends BaseIMAAuthorizationManager {

	private final File file;
	private long loaded;

	/**
	 * Creates the manager.
	 *
	 * @param file - the permissions file.
	 */
	public ExampleAuthorizationManager(File file) {
		this.file = file;
	}

	protected void loadGroups() {
		// Taken before reading, so an edit made while the file is being read still differs from
		// this time on the next check.
		loaded = file.lastModified();
		try {
			Iterator iter = Files.readAllLines(file.toPath()).iterator();
			while (iter.hasNext()) {
				String[] fields = ((String) iter.next()).trim().split("\\s+");
				// Lines without exactly five fields, and lines whose group starts with "#", are
				// skipped.
				if (fields.length == 5 && !fields[0].startsWith("#")) {
					IMAGroup group = (IMAGroup) groups.get(fields[0]);
					if (group == null) {
						group = new IMAGroup(fields[0]);
						groups.put(fields[0], group);
					}
					group.addResourcePermission(fields[1], fields[2], fields[3], Integer.valueOf(fields[4]));
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	boolean isModified() {
		return file.lastModified() != loaded;
	}
}
