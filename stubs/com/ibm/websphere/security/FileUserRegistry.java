/*
 * Stand-in for the application server's user registry: the users and their group entries are
 * read from a text file, one user a line, such as alice=DOMAIN\Administrators,DOMAIN\Users.
 * Whatever starts the example binds it under the JNDI name "UserRegistry".
 */
package com.ibm.websphere.security;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A user registry kept in a text file, read again on each call.
 */
public class FileUserRegistry implements UserRegistry {

	private final Path file;

	/**
	 * Creates the registry.
	 *
	 * @param file - the path of the file of users and their group entries.
	 */
	public FileUserRegistry(String file) {
		this.file = Paths.get(file);
	}

	/**
	 * Returns the group entries of the user.
	 *
	 * @param userName - the name of the user.
	 * @return the <code>List</code> of the user's group entries.
	 * @throws Exception if the user is not in the file, or the file can't be read.
	 */
	public List getGroupsForUser(String userName) throws Exception {
		Iterator iter = Files.readAllLines(file).iterator();
		while (iter.hasNext()) {
			String line = (String) iter.next();
			int pos = line.indexOf('=');
			if (pos > 0 && !line.startsWith("#") && line.substring(0, pos).trim().equals(userName)) {
				List groups = new ArrayList();
				String[] entries = line.substring(pos + 1).split(",");
				for (int i = 0; i < entries.length; i++) {
					if (!entries[i].isBlank()) {
						groups.add(entries[i].trim());
					}
				}
				return groups;
			}
		}
		throw new Exception("no such user");
	}
}
