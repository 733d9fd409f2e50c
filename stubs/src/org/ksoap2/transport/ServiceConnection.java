// Stand-in for the ksoap2 library (not served by Maven Central): the HTTP connection of one call.
package org.ksoap2.transport;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ServiceConnection {
	private final String url;
	HttpURLConnection connection;

	ServiceConnection(String url) {
		this.url = url;
	}

	HttpURLConnection open() throws IOException {
		connection = (HttpURLConnection) new URL(url).openConnection();
		return connection;
	}

	public void disconnect() {
		if (connection != null) {
			connection.disconnect();
		}
	}
}
