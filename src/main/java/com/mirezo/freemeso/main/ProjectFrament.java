/*
 * Shows one tab of locally stored projects in a list, choosing need-do, done or refused records by
 * the integer type passed to newInstance (1, 2, any other value). initData, run from
 * onActivityCreated, binds the RecyclerView to a TaskFileAdapter, and getDataFormDb then queries
 * ProjectModel, narrows the result by the current search pattern and hands it to the adapter and
 * the optional OnDataChangeListener. The same reload runs again on resume, when the fragment is
 * shown again and when setPattern changes the search. getDataFromService merges a server task list
 * into the ProjectModel table and reloads whether the request succeeds or fails, and the date
 * helpers turn time strings into milliseconds.
 */
package com.mirezo.freemeso.main;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirezo.freemeso.adapter.TaskFileAdapter;
import com.mirezo.freemeso.bean.TaskBean;
import com.mirezo.freemeso.config.ConstantValues;
import com.mirezo.freemeso.db.ProjectModel;
import com.mirezo.freemeso.db.ProjectPointFileModel;
import com.mirezo.freemeso.db.ProjectPointModel;
import com.mirezo.freemeso.db.ProjectRoadLineModel;
import com.mirezo.freemeso.db.TraceModel;
import com.mirezo.freemeso.http.callback.ServerNoLoadingCallBack;
import com.mirezo.freemeso.logistics.R;
import com.mirezo.freemeso.romote.FreemesoServiceUtil;
import com.mirezo.freemeso.romote.GatewayModelArrayParser1;
import com.mirezo.freemeso.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class ProjectFrament extends Fragment {
    /**
     * Tab selector read back from the "type" argument in onCreateView; 1 and 2 choose the need-do
     * and done queries, and any other value chooses the refused query.
     */
    private int mType = 1;
    /**
     * Current search text; null or empty means getDataFormDb applies no name filter.
     */
    private String mPattern;
    private View view;
    private TaskFileAdapter adapter;
    private RecyclerView recyclerView;
    private ImageView iv_empty;
    private OnDataChangeListener mOnDataChangeListener;

    /**
     * onCreateView calls getArguments().getInt without a null check, so the fragment must be built
     * here, where the argument bundle is set.
     */
    public static ProjectFrament newInstance(int type) {
        ProjectFrament fragment = new ProjectFrament();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_progect_file, container, false);
        mType = getArguments().getInt("type");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view lookups in initData need the view kept by onCreateView, which has already run
        // at this point.
        initData();
    }

    /**
     * Builds the adapter before the first load; getDataFormDb dereferences adapter, so it cannot
     * run until this method has.
     */
    private void initData() {
        recyclerView = view.findViewById(R.id.recycleView);
        adapter = new TaskFileAdapter(mType, getActivity());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        iv_empty = view.findViewById(R.id.iv_empty);
        getDataFormDb();
    }

    /**
     * 将字符串转为long
     *
     * @param strTime 要转换的字符串
     * @param formatType 时间格式
     * @return 转换结果
     */
    public static long stringToLong(String strTime, String formatType) {
        // A null or empty string yields the current time from stringToDate, so 0 is returned only
        // when parsing fails, for example when the text does not fit the pattern.
        Date date = null;
        try {
            date = stringToDate(strTime, formatType); // String类型转成Date类型
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            return 0;
        } else {
            long currentTime = dateToLong(date); // date类型转成long类型
            return currentTime;
        }
    }

    /**
     * 将字符串转为Date
     *
     * @param strTime 要转换的字符串
     * @param formatType 时间格式
     * @return 转换结果
     */
    public static Date stringToDate(String strTime, String formatType) throws ParseException {
        // Null or empty input is treated as the current moment rather than as an error.
        if (StringUtil.isNull(strTime)) {
            return new Date();
        }
        // A new formatter on each call means no formatter's mutable parse state is shared between
        // callers.
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        return formatter.parse(strTime);
    }

    public static long dateToLong(Date date) {
        return date.getTime();
    }

    /**
     * Parses the fixed "yyyy-MM-dd HH:mm:ss" layout to epoch milliseconds, and returns the current
     * time instead of failing when the text cannot be parsed.
     */
    @SuppressLint("NewApi")
    public Long convertTimeToLong(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (null != date) {
            return date.getTime();
        }
        return new Date().getTime();
    }

    /**
     * Fetches this tab's tasks, with mType sent as a string, and upserts each task into
     * ProjectModel by id; the list is reloaded from the database whether the call succeeds or
     * fails.
     */
    private void getDataFromService() {
        FreemesoServiceUtil.getTaskList(getContext(), mType + "", new ServerNoLoadingCallBack<List<TaskBean>>(getActivity(),
                new GatewayModelArrayParser1(TaskBean.class)) {
            @TargetApi(Build.VERSION_CODES.O)
            @Override
            public void onSuccess(int successCode, List<TaskBean> file) {
                super.onSuccess(successCode, file);
                for (TaskBean fileBean : file) {

                    // Looks up the local record by task id; a null or empty result means the task
                    // is new and takes the insert branch.
                    Vector<ProjectModel> vector = ProjectModel.selectByID(fileBean.getId() + "");

                    if (vector != null && vector.size() != 0) {

                        ProjectModel model = vector.get(0);
                        // Projects whose status is the in-progress constant are never touched
                        // here, so a newer server version does not replace them.
                        if (model != null && model.getStatus() != ConstantValues.CURRENT_PROJECT_STATUS_ING) {
                            // Versions are compared as numbers: local "3" against server "5"
                            // triggers the update, while an equal or lower server version leaves
                            // the record unchanged.
                            if (Long.parseLong(model.getVersion()) < Long.parseLong(fileBean.getVersion())) {
                                model.setUid(ConstantValues.CURRENT_UID);
                                // The status follows the tab the task arrived on, with the same
                                // mapping the insert branch uses.
                                if (mType == 1) {
                                    model.setStatus(ConstantValues.CURRENT_PROJECT_STATUS_DOWNLOAD);
                                } else if (mType == 2) {
                                    model.setStatus(ConstantValues.CURRENT_PROJECT_STATUS_RIGHT);
                                } else {
                                    model.setStatus(ConstantValues.CURRENT_PROJECT_STATUS_REFUSE);
                                }
                                model.setName(fileBean.getProjectName());
                                ProjectModel.update(model);

                                // Child rows in the point, trace, file and road-line tables are
                                // re-keyed from the project id to "old_" plus that id, so "42"
                                // becomes "old_42" and they no longer share the updated project's
                                // id.
                                ProjectPointModel.updateID(model.getId(), "old_" + model.getId());
                                TraceModel.updateID(model.getId(), "old_" + model.getId());
                                ProjectPointFileModel.updateID(model.getId(), "old_" + model.getId());
                                ProjectRoadLineModel.updateID(model.getId(), "old_" + model.getId());
                            }
                        }

                    } else {
                        ProjectModel model = new ProjectModel();
                        model.setId(fileBean.getId() + "");
                        model.setVersion(fileBean.getVersion());
                        model.setStatus(Integer.parseInt(fileBean.getProspectTaskType()));
                        // Creation time is stored as whole seconds in an int, so 1,700,000,000,000
                        // ms becomes 1,700,000,000; an unparsable time becomes the current time.
                        model.setCreate_time((int) (convertTimeToLong(fileBean.getCreateTime()) / 1000));
                        model.setUid(ConstantValues.CURRENT_UID);
                        model.setName(fileBean.getProjectName());
                        if (mType == 1) {
                            model.setStatus(ConstantValues.CURRENT_PROJECT_STATUS_DOWNLOAD);
                        } else if (mType == 2) {
                            model.setStatus(ConstantValues.CURRENT_PROJECT_STATUS_RIGHT);
                        } else {
                            model.setStatus(ConstantValues.CURRENT_PROJECT_STATUS_REFUSE);
                        }
                        ProjectModel.insert(model);
                    }
                }
                // Reloads after all upserts so that the adapter sees the merged table.
                getDataFormDb();
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                getDataFormDb();
            }

        });

    }

    private void getDataFormDb() {
        Vector<ProjectModel> modelVector;
        // Each tab reads a different status query, and the pattern filter below narrows whichever
        // list was chosen.
        if (mType == 1) {
            modelVector = ProjectModel.quearyAllByStatusNeedDo();
        } else if (mType == 2) {
            modelVector = ProjectModel.quearyAllByStatusDone();
        } else {
            modelVector = ProjectModel.quearyAllByStatusRefuse();
        }
        // While a search is typed, only this tab's projects whose names match it are kept.
        if (StringUtil.notNull(mPattern)) {
            // Collects the ids of every project matching the name query; a set lets each tab
            // record be checked quickly while keeping the tab's own order.
            Set<String> named = new HashSet<>();
            for (ProjectModel match : ProjectModel.quearyAllByName(mPattern)) {
                named.add(match.getId());
            }
            Vector<ProjectModel> matched = new Vector<>();
            for (ProjectModel model : modelVector) {
                if (named.contains(model.getId())) {
                    matched.add(model);
                }
            }
            modelVector = matched;
        }
        // The listener gets the count after filtering: 10 tab records with 3 name matches reports
        // 3.
        adapter.setProjectDatas(modelVector);

        if (mOnDataChangeListener != null) {
            mOnDataChangeListener.onChange(modelVector.size());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment returns to the foreground, picking up database changes
        // made while it was paused.
        getDataFormDb();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // With show and hide switching, onResume does not fire, so this reload on becoming visible
        // keeps the list current.
        if (!hidden) {
            getDataFormDb();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Receives the number of rows shown after each reload.
     */
    public interface OnDataChangeListener {
        public void onChange(int count);
    }

    /**
     * Matches names among this mType's projects; the pattern is kept for later reloads. Before
     * the view is set up (adapter null), nothing is reloaded.
     */
    public void setPattern(String pattern) {
        mPattern = pattern;
        if (adapter != null) {
            // The pattern goes to the adapter as well as to the filter; the stored mPattern is
            // applied by later reloads even when this call skipped reloading.
            adapter.setProjectPattern(pattern);
            getDataFormDb();
        }
    }

    public void setmOnDataChangeListener(OnDataChangeListener mOnDataChangeListener) {
        this.mOnDataChangeListener = mOnDataChangeListener;
    }
}
