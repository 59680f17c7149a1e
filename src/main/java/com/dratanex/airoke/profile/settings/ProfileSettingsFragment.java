/*
 * Shows a profile passed in as a serialized UserInfo3 argument and lets the user edit status, name
 * and the opened or closed state. Saving sends only the changed fields. newInstance must be used
 * so that the arguments hold the profile when onActivityCreated reads it. onCreateView must run
 * first, because it fills the view fields that showUserInfo and the save listener use. Saving
 * hides the content and sends an update request, and the main thread then redraws the merged
 * profile and shows the content again.
 */
package com.dratanex.airoke.profile.settings;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.devspark.progressfragment.ProgressFragment;
import com.google.gson.JsonElement;
import com.dratanex.airoke.R;
import com.dratanex.airoke.network.ApiRequests;
import com.dratanex.airoke.network.api.IScriptApi;
import com.dratanex.airoke.profile.b.UserInfo3;
import com.squareup.picasso.Picasso;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Deprecated
public class ProfileSettingsFragment extends ProgressFragment {

    /**
     * Bundle key under which newInstance stores the profile and onActivityCreated reads it back.
     */
    public static final String ARG_PROFILE_USER_INFO = "profile_user_info";

    private ImageView avatarView;
    private EditText statusField;
    private RadioButton openedRadio;
    private RadioButton closedRadio;
    private EditText nameField;
    private Button saveButton;

    private UserInfo3 userInfo;
    /**
     * Holds the most recent save request, which onDestroy cancels.
     */
    private Subscription subscription;

    private IScriptApi scriptApi = ApiRequests.getApi();

    public static ProfileSettingsFragment newInstance(UserInfo3 myUserInfo) {
        ProfileSettingsFragment fragment = new ProfileSettingsFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARG_PROFILE_USER_INFO, myUserInfo);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets onOptionsItemSelected receive toolbar items such as home.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home (up) button pops the fragment back stack.
                getActivity().getSupportFragmentManager().popBackStack();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_profile_settings, container, false);
        avatarView = (ImageView) root.findViewById(R.id.profile_set_image);
        statusField = (EditText) root.findViewById(R.id.profile_set_status);
        openedRadio = (RadioButton) root.findViewById(R.id.profile_set_radio_opened);
        closedRadio = (RadioButton) root.findViewById(R.id.profile_set_radio_closed);
        nameField = (EditText) root.findViewById(R.id.profile_set_name);
        saveButton = (Button) root.findViewById(R.id.profile_set_button_save);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Content is shown at once because the profile comes from the arguments; the progress view
        // is used only while saving.
        setContentShown(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userInfo = (UserInfo3) getArguments().getSerializable(ARG_PROFILE_USER_INFO);
        showUserInfo(userInfo);
        // Save goes through onSaveClicked, which hides the content until the result arrives.
        saveButton.setOnClickListener(SaveFragmentClickListener.create(this));
    }

    void onSaveClicked(final View v) {
        setContentShown(false);
        saveProfile();
    }

    private void showUserInfo(UserInfo3 info) {
        statusField.setText(info.getStatus());
        nameField.setText(info.getName());
        // fit() scales the image to the ImageView's bounds, and the placeholder shows until the
        // image loads.
        Picasso.with(getActivity()).load(info.getImageUrl()).placeholder(R.drawable.ic_profile_placeholder).fit().into(avatarView);
        // One radio is checked to match the loaded closed flag.
        if (info.isClosed()) {
            closedRadio.setChecked(true);
        } else {
            openedRadio.setChecked(true);
        }
    }

    // sends only the fields that differ from the loaded profile
    private void saveProfile() {
        // Starts from an empty UserInfo3 with only the id set, so unchanged fields stay unset;
        // editing only the name sends the id and the name.
        final UserInfo3 updated = new UserInfo3();
        updated.setId(userInfo.getId());

        if (!userInfo.getStatus().equals(statusField.getText().toString())) {
            updated.setStatus(statusField.getText().toString());
        }
        if (!userInfo.getName().equals(nameField.getText().toString())) {
            updated.setName(nameField.getText().toString());
        }
        // Closed is sent only when the checked radio no longer matches the loaded flag; a profile
        // loaded as closed with opened checked sends closed as false.
        if ((userInfo.isClosed() && openedRadio.isChecked()) || (!userInfo.isClosed() && closedRadio.isChecked())) {
            updated.setClosed(closedRadio.isChecked());
        }


        // The request runs on an IO thread, and the result is delivered on the main thread, where
        // the views may be touched.
        subscription = scriptApi.updateUserProfile(ApiRequests.profileFromInfo(updated))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UpdateResultAction.create(this, updated));
    }

    final void onProfileSaved(final UserInfo3 info, final JsonElement updateResult) {
        Log.d("caraoke", updateResult.toString());
        // The loaded profile is merged with the changed fields and redrawn.
        showUserInfo(userInfo.merge(info));
        setContentShown(true);
    }

    @Override
    public void onDestroy() {
        // Null when no save was ever started.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
