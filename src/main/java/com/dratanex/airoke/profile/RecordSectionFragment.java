/*
 * Shows a list of records whose ids are passed in the fragment arguments. newInstance stores the
 * ids under "records", and onActivityCreated reads them back and requests their info for the
 * session user. The JSON is mapped to a list through RecordMapper and parseRecords, then handed to
 * showRecords, or to logError on failure. onCreateView must already have run, because showRecords
 * fills recordListView. The subscription is kept so onDestroy can cancel a request still in
 * flight.
 */
package com.dratanex.airoke.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.devspark.progressfragment.ProgressFragment;
import com.google.gson.JsonElement;
import com.dratanex.airoke.MainActivityToolbar;
import com.dratanex.airoke.R;
import com.dratanex.airoke.api.model.RecordInfo;
import com.dratanex.airoke.network.ApiRequests;
import com.dratanex.airoke.network.SessionState;
import com.dratanex.airoke.network.api.IScriptApi;

import java.io.Serializable;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Deprecated
public class RecordSectionFragment extends ProgressFragment {
    private List<String> recordIds;
    private ListView recordListView;

    IScriptApi api = ApiRequests.getApi();
    private Subscription subscription;

    public static RecordSectionFragment newInstance(List<String> recordIds) {
        RecordSectionFragment fragment = new RecordSectionFragment();
        Bundle args = new Bundle();
        // The cast requires the caller's list to be Serializable, as ArrayList is; any other list
        // type throws ClassCastException here.
        args.putSerializable("records", (Serializable) recordIds);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotrec_section, container, false);
        recordListView = (ListView) view.findViewById(R.id.hotrec_section_listView);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads what newInstance stored, so the fragment must be created through newInstance;
        // without arguments getArguments() is null and this line throws.
        recordIds = (List) getArguments().getSerializable("records");
        // The request and parsing run on the io scheduler, and results are delivered on the main
        // thread because both callbacks touch views.
        subscription = api.getRecordInfo(ApiRequests.userRecordsParams(SessionState.getUserInfo().getUserId(), recordIds))
                .map(RecordMapper.getInstance())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        AddRecordsAction.create(this),
                        ErrorLogAction.create(this)
                );
    }

    static List parseRecords(JsonElement element) {
        return RecordInfo.parseList(element);
    }

    void showRecords(List hotRecordInfos) {
        recordListView.setAdapter(new ProfileRecordAdapter(getActivity(), hotRecordInfos));
        // Switches the ProgressFragment from its spinner to the list.
        setContentShown(true);
    }

    /**
     * Ends the progress state and tells the user, so a failed load does not leave the spinner up.
     */
    void logError(Throwable throwable) {
        Log.e("caraoke", throwable.toString());
        setContentShown(true);
        MainActivityToolbar.showExceptionToast(getActivity(), throwable);
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops a late response from reaching showRecords or logError after the
        // fragment is gone.
        if (subscription != null) subscription.unsubscribe();
        super.onDestroy();
    }
}
