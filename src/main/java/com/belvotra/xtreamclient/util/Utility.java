/*
 * Builds Retrofit clients for the Xtream API and its XMLTV guide, and pulls parts out of stream
 * URLs. JSON clients share one lenient Gson instance, while XMLTV clients use JAXB and much longer
 * timeouts. The URL helpers read credentials from either path segments or query parameters and
 * return an empty string when they cannot find them; isXtreamUrl combines the query-parameter
 * helpers with getServerAndPortUrl.
 */
package com.belvotra.xtreamclient.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belvotra.xtreamclient.retrofitinterface.XtreamService;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import org.jsoup.internal.StringUtil;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.jaxb.JaxbConverterFactory;

/**
 * Utility class to provide some common method
 */
public class Utility {
	
	/**
	 * Shared by every JSON client below; lenient parsing accepts slightly malformed server JSON,
	 * and serializeNulls writes null fields instead of dropping them.
	 */
	private static Gson gson = new GsonBuilder()
	        .setLenient()
			.serializeNulls()
			.create();

	//============================ Methods ================================

	public static Retrofit retrofitObject(String baseUrl) {

		// Retrofit consults converter factories in the order they were added, so Gson is offered
		// each type before JAXB.
		OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
				.retryOnConnectionFailure(true).build();

		return new Retrofit.Builder().baseUrl(baseUrl).client(okHttpClient)
				.addConverterFactory(GsonConverterFactory.create(gson)).addConverterFactory(JaxbConverterFactory.create()).build();
	}

	/**
	 * useXmltv picks JAXB with 7-minute timeouts for the large guide download; otherwise Gson is
	 * used with 2-minute timeouts.
	 */
	public static Retrofit retrofitObject(String baseUrl, boolean useXmltv) {

		if (useXmltv){
			OkHttpClient okHttpClient = new OkHttpClient.Builder()
					.connectTimeout(30, TimeUnit.SECONDS)
					.writeTimeout(7, TimeUnit.MINUTES)
					.readTimeout(7, TimeUnit.MINUTES)
					.callTimeout(7, TimeUnit.MINUTES)
					.build();

			return new Retrofit.Builder().baseUrl(baseUrl).client(okHttpClient)
					.addConverterFactory(JaxbConverterFactory.create()).build();
		} else{
			OkHttpClient okHttpClient = new OkHttpClient.Builder()
					.connectTimeout(30, TimeUnit.SECONDS)
					.writeTimeout(2, TimeUnit.MINUTES)
					.readTimeout(2, TimeUnit.MINUTES)
					.callTimeout(2, TimeUnit.MINUTES)
					.build();

			return new Retrofit.Builder().baseUrl(baseUrl).client(okHttpClient)
					.addConverterFactory(GsonConverterFactory.create(gson)).build();
		}
	}

	/**
	 * Only the last cache() call on a builder takes effect, so each client ends up with the 30 MiB
	 * cache in the app cache directory.
	 */
	public static Retrofit retrofitObjectWithCache(String baseUrl, boolean useXmltv, Context context) {

		if (useXmltv) {
			OkHttpClient okHttpClient = new OkHttpClient.Builder()
					.cache(buildcache(context, 0))
					.connectTimeout(30, TimeUnit.SECONDS)
					.writeTimeout(7, TimeUnit.MINUTES)
					.readTimeout(7, TimeUnit.MINUTES)
					.cache(new Cache(context.getCacheDir(), 30L * 1024 * 1024))
					.build();

			return new Retrofit.Builder().baseUrl(baseUrl).client(okHttpClient)
					.addConverterFactory(JaxbConverterFactory.create()).build();
		} else {
			OkHttpClient okHttpClient = new OkHttpClient.Builder()
					.cache(buildcache(context, 0))
					.connectTimeout(30, TimeUnit.SECONDS)
					.writeTimeout(30, TimeUnit.SECONDS)
					.readTimeout(30, TimeUnit.SECONDS)
					.cache(new Cache(context.getCacheDir(), 30L * 1024 * 1024))
					.build();

			return new Retrofit.Builder().baseUrl(baseUrl).client(okHttpClient)
					.addConverterFactory(GsonConverterFactory.create(gson)).build();
		}
	}

	/**
	 * Any size under 1024 bytes becomes 10240 * 1024 = 10,485,760 bytes, so the size of 0 passed
	 * above gives 10 MiB.
	 */
	private static Cache buildcache(Context context,long size) {
		if (size < 1024) {
			size = 10240 * 1024;
		}
		return new Cache(context.getCacheDir(), size);
	}

	public static XtreamService getXmlXtreamService(String baseUrl,boolean useXmltv) {
		return Utility.retrofitObject(baseUrl,useXmltv).create(XtreamService.class);
	}

	public static XtreamService getXtreamService(String baseUrl) {
		return Utility.retrofitObject(baseUrl).create(XtreamService.class);
	}
	
	//=========================Url methods =================================
	
	public static boolean channelshasSameBaseUrl(String... channelUrls) throws URISyntaxException {

		// A null or empty input counts as not sharing a base URL.
		if(channelUrls == null || channelUrls.length == 0) {
			return false;
		}


		URI uri  =  new URI(channelUrls[0]);
		String basicUrl =  uri.getAuthority();
        boolean isSameBaseUrl = true;

		for(int i=0; i< channelUrls.length && isSameBaseUrl; i++ ) {

           uri  =  new URI(channelUrls[i]) ;

           if(isSameBaseUrl && basicUrl.equals(uri.getAuthority())) {
        	   isSameBaseUrl = true;
           }else {
        	   isSameBaseUrl = false;
           }
		}

		return isSameBaseUrl;
	}
	
	/**
	 * Same check as channelshasSameBaseUrl, for a list.
	 */
	public static boolean channelsHasSameBaseUrl(List<String> channelsUrls) throws URISyntaxException {

		if(channelsUrls == null || channelsUrls.isEmpty()) {
			return false;
		}

		URI uri  =  new URI(channelsUrls.get(0));
		String basicUrl =  uri.getAuthority();
        boolean isSameBaseUrl = true;

		for(int i=0; i<channelsUrls.size() && isSameBaseUrl; i++ ) {

           uri  =  new URI(channelsUrls.get(i)) ;

           if(isSameBaseUrl && basicUrl.equals(uri.getAuthority())) {
        	   isSameBaseUrl = true;
           }else {
        	   isSameBaseUrl = false;
           }
		}
		
		return isSameBaseUrl;

	}

	public static String getUsernameFromChannelUrl(String channelUrl) {
	    try {
	        URI uri = new URI(channelUrl);
	        String path = uri.getPath();
	        if (path.startsWith("/")) {
	            path = path.substring(1);
	        }
	        String[] segments = path.split("/");
	
	        if (segments.length < 2) {
	            return "";
	        }
	
	        // Check if URL has a stream type prefix (series, movie, live, radio)
	        if (segments[0].equals("series") || segments[0].equals("movie") ||
	            segments[0].equals("live") || segments[0].equals("radio")) {
	            // Pattern: stream_type/username/password/stream_id
	            return segments[1]; // username is at index 1
	        } else {
	            // Pattern: username/password/stream_id
	            // Username is at index 0
	            return segments[0];
	        }
	    } catch (Exception e) {
	        return "";
	    }
	}

	public static String getPasswordFromChannelUrl(String channelUrl) {
	    try {
	        URI uri = new URI(channelUrl);
	        String path = uri.getPath();
	        if (path.startsWith("/")) {
	            path = path.substring(1);
	        }
	        String[] segments = path.split("/");
	
	        if (segments.length < 2) {
	            return "";
	        }
	
	        // Check if URL has a stream type prefix (series, movie, live, radio)
	        if (segments.length > 2 &&
	            (segments[0].equals("series") || segments[0].equals("movie") ||
	             segments[0].equals("live") || segments[0].equals("radio"))) {
	            // Pattern: stream_type/username/password/stream_id
	            return segments[2]; // password is at index 2
	        } else {
	            // Pattern: username/password/stream_id
	            // Password is at index 1
	            return segments[1];
	        }
	    } catch (Exception e) {
	        return "";
	    }
	}
	
	public static String getUsernameFromUrl(String channelUrl) {
		
		// Inputs of ten characters or fewer are rejected before matching.
		if(channelUrl == null || channelUrl.length() <= 10) {
			return "";
		}
		
		// The lazy group stops at the first "&", and group(0) includes both "username=" and that
		// "&": for "...?username=bob&password=x" the match "username=bob&" is stripped to "bob".
		// An empty value, "username=&", gives "". No match leaves "" and skips the stripping.
		Pattern p = Pattern.compile("username=(.*?)&");
		// The trailing "&" lets the pattern also match the last parameter.
		Matcher match = p.matcher(channelUrl + "&");
		
		String username = match.find() ? match.group(0) : "";
		
		if(username != null && username.length() > 5) {
			username = username.replace("username=", "");
			username = username.substring(0, username.length()-1);
		}
		
		return username;
	}
	
	public static String getPasswordFromUrl(String channelUrl) {
		
		if(channelUrl == null || channelUrl.length() <= 10) {
			return "";
		}
		
		// Same extraction as getUsernameFromUrl, keyed on "password=".
		Pattern p = Pattern.compile("password=(.*?)&");
		// The trailing "&" lets the pattern also match the last parameter.
		Matcher matchPass = p.matcher(channelUrl + "&");
		
		String password = matchPass.find() ? matchPass.group(0) : "";
		
		if(password != null && password.length() > 5) {
			password = password.replace("password=", "");
			password = password.substring(0, password.length()-1);
		}
		
		return password;
	}
	
	public static String getServerAndPortUrl(String url) {


		if(url == null || url.length() <= 5) {
			return "";
		}


		String serverAndPortUrl = "";

		try {
		  URI uri = new URI(url);


		   serverAndPortUrl += uri.getScheme();
		   serverAndPortUrl += "://";
		   serverAndPortUrl += uri.getAuthority();

		} catch (URISyntaxException ex) {
		    Logger.getLogger(Utility.class.getName()).log(Level.SEVERE, null, ex);
		}

		return serverAndPortUrl;
	}
	
	public static String getServerAndPortUrl(String host,String port,String scheme) {

		String urlHistoric = "";

		try {

		   urlHistoric += scheme;
		   urlHistoric += "://";
		   urlHistoric += host;
		   urlHistoric += ":";
		   urlHistoric += port;

		} catch (Exception ex) {
		    Logger.getLogger(Utility.class.getName()).log(Level.SEVERE, null, ex);
		}

		return urlHistoric;
	}


	
	public static boolean isXtreamUrl(String url) {
		   try {
			   
			   if(StringUtil.isBlank(url)) {
				   return false;
			   }
			   
			   String baseUrl = getServerAndPortUrl(url);
			   String username = getUsernameFromUrl(url);
		       String password = getPasswordFromUrl(url);

				if(username != null && username.length() > 2 && password != null && password.length() > 2 && baseUrl != null && baseUrl.length() > 5) {
					return true;
				}

				return false;
				
		   } catch (Exception e) {
				return false;
		   }
	}
}
