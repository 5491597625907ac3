package reka.kepong;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.common.api.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;

/**
 * libGDX's AndroidApplication joined to the Play Games sign-in. It signs in when the activity
 * starts, until the player signs out, and reports each outcome to onSignInSucceeded or
 * onSignInFailed.
 */
public abstract class BaseGDXGameActivity extends AndroidApplication
		implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	private GoogleApiClient mClient;
	private boolean mConnectOnStart = true;
	/**
	 * The invitation that the last sign-in carried, or null.
	 */
	private String mInvitationId;

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mClient = new GoogleApiClient.Builder(this, this, this).build();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mConnectOnStart) mClient.connect();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mClient.disconnect();
	}

	public GoogleApiClient getApiClient() {
		return mClient;
	}

	public boolean isSignedIn() {
		return mClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		mConnectOnStart = true;
		mClient.connect();
	}

	public void signOut() {
		// Stays signed out on the next start too, until the player signs in again.
		mConnectOnStart = false;
		mClient.disconnect();
	}

	public String getInvitationId() {
		return mInvitationId;
	}

	public void showAlert(String title, String message) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setNeutralButton("Dismiss", null).show();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		Invitation invitation = connectionHint == null ? null
				: connectionHint.getParcelable(Multiplayer.EXTRA_INVITATION);
		mInvitationId = invitation == null ? null : invitation.getInvitationId();
		onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.d(MainActivity.TAG, "Sign-in error " + result.getErrorCode());
		onSignInFailed();
	}
}
