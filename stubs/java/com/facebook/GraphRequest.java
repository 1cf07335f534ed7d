// Stand-in for the Facebook SDK's GraphRequest. The Graph API cannot be reached from this host:
// executeAsync answers the callback, on the main looper, with no object and an error response.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {
	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	private final AccessToken accessToken;
	private final String graphPath;
	private final GraphJSONObjectCallback callback;
	private Bundle parameters = new Bundle();

	private GraphRequest(AccessToken accessToken, String graphPath, GraphJSONObjectCallback callback) {
		this.accessToken = accessToken;
		this.graphPath = graphPath;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, "me", callback);
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public void executeAsync() {
		final String fields = parameters.getString("fields");
		final String message = "Graph API is not reachable: GET /" + graphPath
				+ (fields != null ? "?fields=" + fields : "")
				+ (accessToken == null ? " (no access token)" : "");
		// This stub always fails and returns nothing, where the SDK sends the request over the
		// network and returns a GraphRequestAsyncTask.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null)
					callback.onCompleted(null, new GraphResponse(new FacebookRequestError(message)));
			}
		});
	}
}
