/*
 * Reads userId from UserData (empty when absent) and sends it in a forum-activity request. On a
 * successful answer with a body, the caller's callback receives hasActivities and
 * unreadActivities. Failures, error codes and empty bodies call nothing, so a caller gets no
 * notice in those cases.
 */
package it.fentabex.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import it.fentabex.api.APIFactory;
import it.fentabex.api.requests.ForumActivityRequest;
import it.fentabex.api.responses.ForumActivityResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Asks the server whether the user's forum posts have new activity; the answer arrives on the main thread. */
public class ForumHelper {

    public interface onForumHelper {
        void onActivitesChecked(boolean hasActivities, int unreadActivities);
    }

    public static void checkActivities(Context context, final onForumHelper callback) {
        SharedPreferences prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        ForumActivityRequest request = new ForumActivityRequest();
        request.userid = prefs.getString("userId", "");

        // Retrofit hands enqueue's callbacks to the main thread.
        APIFactory.getInstance().forumActivity(request).enqueue(new Callback<ForumActivityResponse>() {
            @Override
            public void onResponse(Call<ForumActivityResponse> call, Response<ForumActivityResponse> response) {
                // The body is read once and null-checked before its fields are passed on.
                ForumActivityResponse body = response.body();
                if (response.isSuccessful() && body != null) {
                    callback.onActivitesChecked(body.hasActivities, body.unreadActivities);
                }
            }

            @Override
            public void onFailure(Call<ForumActivityResponse> call, Throwable t) {
            }
        });
    }
}
