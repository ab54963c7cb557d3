package com.welberex.WelberexSubscriber;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends a subscription, tagged with the game name, to the newsletter server by HTTP POST. The
 * server's address is the system property SERVER_URL_PROPERTY.
 */
public class Submitter
{
	public static final String SERVER_URL_PROPERTY = "welberex.subscriber.url";
	
	private String mGameName = null;
	
	public Submitter(String gameName)
	{
		mGameName = gameName;
	}
	
	/**
	 * True only when the server accepts the subscription. A refusal, any other answer or an I/O
	 * error is false.
	 */
	public boolean subscribe(String email, String name)
	{
		HttpURLConnection connection = null;
		try
		{
			// None of the three values may be null: URLEncoder then throws NullPointerException,
			// which this method does not catch. Encoding keeps an "&" or "=" in a name from
			// splitting the form.
			String form = "game=" + URLEncoder.encode(mGameName, "UTF-8")
				+ "&email=" + URLEncoder.encode(email, "UTF-8")
				+ "&name=" + URLEncoder.encode(name, "UTF-8");
			
			// The property is read on every call, so a changed address takes effect at the next
			// subscription.
			URL url = new URL(System.getProperty(SERVER_URL_PROPERTY, "http://localhost:8080/subscribe"));
			connection = (HttpURLConnection)url.openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			// Only 200 counts; any other status, even another 2xx, gives false.
			return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (IOException e)
		{
			return false;
		} finally
		{
			if (connection != null) connection.disconnect();
		}
	}
}
