/*
 * Shows the groups of media files in the sticky GridEntity from the event bus as a collapsible
 * grid, keeps a running total of selected file lengths, and hands the selection to CleanTasks.
 * initView fills gridData, childrenMap and headerItems, which initData reads, so initView must run
 * first. Changes from the select-all box and from main-thread EventWrapper events adjust
 * gridData.selectedSum through accumulateSize, then refresh the clean button.
 */
package com.ralrolix.android.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrolix.android.R;
import com.ralrolix.android.entity.EventWrapper;
import com.ralrolix.android.entity.GridEntity;
import com.ralrolix.android.entity.HeaderEntity;
import com.ralrolix.android.entity.MediaEntity;
import com.ralrolix.android.constant.EventType;
import com.ralrolix.android.constant.FileCategory;
import com.ralrolix.android.util.CleanTasks;
import com.ralrolix.android.util.FormatUtils;
import com.ralrolix.android.adapter.DateGroupAdapter;
import com.github.zagum.expandicon.ExpandIconView;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ShowGridActivity extends BackActivity {

    List<HeaderEntity> headerItems;
    DateGroupAdapter gridAdapter;
    /**
     * Same map as gridData.sortedTreeMap, holding each group's items under a Long key; select-all
     * walks every list in it.
     */
    Map<Long, List<MediaEntity>> childrenMap;
    private CheckBox selectAllBox;
    private ExpandableStickyListHeadersListView stickyListView;
    private AppCompatButton cleanButton;
    /**
     * Read in initView; supplies the title and select-all flag, and carries selectedSum, the
     * summed length of checked items.
     */
    private GridEntity gridData;

    Context context;

    /**
     * A new GridObserver bound to this activity is made for each clean run and passed with the
     * whole gridData to CleanTasks.cleanGroups.
     */
    private void startCleaning() {
        GridObserver gridObserver = new GridObserver(this);
        CleanTasks.cleanGroups(gridData, gridObserver);
    }

    void onCleanClick(View view) {
        startCleaning();
    }

    /**
     * The text always shows the formatted total; only a total of exactly zero disables the button,
     * and any other value enables it.
     */
    final void updateCleanButton() {
        cleanButton.setText(String.format(getString(R.string.btn_bottom_confirm_text), FormatUtils.formatSizeText(gridData.selectedSum)));
        if (gridData.selectedSum == 0) {
            cleanButton.setClickable(false);
            cleanButton.setBackgroundResource(R.drawable.common_button_background_disable);
        } else {
            cleanButton.setClickable(true);
            cleanButton.setBackgroundResource(R.drawable.selector_home_bottom_button_bg);
        }
    }

    final void onCleanFinished() {
    }

    /**
     * The box has already toggled, so isChecked is the new state, copied to gridData, every header
     * and every item.
     */
    void onSelectAllClick(View view) {
        final boolean status = selectAllBox.isChecked();
        gridData.checked = status;
        //遍历所有的header
        for (HeaderEntity headerEntity : headerItems) {
            headerEntity.headerChecked = status;
        }
        //遍历所有的item
        Set<Map.Entry<Long, List<MediaEntity>>> set = childrenMap.entrySet();
        for (Map.Entry<Long, List<MediaEntity>> entry : set) {
            for (MediaEntity entity : entry.getValue()) {
                // Only items whose flag really changes touch the total; e.g. lengths 10 (already
                // checked) and 20, then select all, adds just 20.
                if (entity.checked != status) {
                    entity.checked = status;
                    accumulateSize(entity);
                }
            }
        }
        updateCleanButton();
        gridAdapter.notifyDataSetChanged();
    }

    void onHeaderClick(StickyListHeadersListView adapterView, View view, int position, long headerId, boolean currentlySticky) {
        ExpandIconView expandIconView = view.findViewById(R.id.header_arrow);
        // The header id is used as an index into headerItems, so the adapter must give ids equal
        // to each header's position there.
        HeaderEntity headerItem = headerItems.get((int) headerId);
        if (stickyListView.isHeaderCollapsed(headerId)) {
            stickyListView.expand(headerId);
            headerItem.expanded = true;
        } else {
            stickyListView.collapse(headerId);
            headerItem.expanded = false;
        }
        expandIconView.setState(headerItem.expanded ? 1 : 0, true);
    }

    /**
     * Expects the checked flag to be updated already: checked adds the length, unchecked subtracts
     * it; e.g. total 800, unchecking a 500 item leaves 300.
     */
    private void accumulateSize(MediaEntity mediaEntity) {
        if (mediaEntity.checked) {
            gridData.selectedSum += mediaEntity.length;
        } else {
            gridData.selectedSum -= mediaEntity.length;
        }
    }

    @Override
    protected void initView() {
        context = this;
        // Reads the GridEntity last posted as sticky without removing it; if none was posted the
        // next line throws a NullPointerException.
        gridData = EventBus.getDefault().getStickyEvent(GridEntity.class);
        childrenMap = gridData.sortedTreeMap;
        headerItems = gridData.headerEntityList;
    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_showgrid);

        TextView titleText = findViewById(R.id.tv_title);
        selectAllBox = findViewById(R.id.checkbox_title);
        stickyListView = findViewById(R.id.sticky_gridview);
        RelativeLayout rootLayout = findViewById(R.id.rl_root_back);
        cleanButton = findViewById(R.id.btn_bottom_clean);
        cleanButton.setOnClickListener(this::onCleanClick);
        updateCleanButton();

        titleText.setText(gridData.title);
        selectAllBox.setChecked(gridData.checked);
        selectAllBox.setOnClickListener(this::onSelectAllClick);

        rootLayout.setOnClickListener(this);
        gridAdapter = new DateGroupAdapter(headerItems, childrenMap);
        stickyListView.setAdapter(gridAdapter);

        //点击事件
        stickyListView.setOnHeaderClickListener(this::onHeaderClick);
    }


    /**
     * Events whose obj is a MediaEntity must be posted after that item's checked flag changed,
     * since accumulateSize reads it; the header status event syncs only the box and
     * gridData.checked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckBoxClick(EventWrapper eventWrapper) {
        EventType eventType = eventWrapper.eventType;
        //第二级别item checkbox check
        if (eventType == EventType.SECOND_HEADER_CHECKBOX) {
            MediaEntity mediaEntity = (MediaEntity) eventWrapper.obj;
            accumulateSize(mediaEntity);
            updateCleanButton();
        }
        //header栏目点击
        else if (eventType == EventType.HEADER_CHECKBOX_CHECK_STATUS) {
            Boolean status = (Boolean) eventWrapper.obj;
            gridData.checked = status;
            selectAllBox.setChecked(status);
        }
        //item点击事件
        else if (eventType == EventType.GRID_ITEM_CHECKBOX) {
            MediaEntity mediaEntity = (MediaEntity) eventWrapper.obj;
            accumulateSize(mediaEntity);
            updateCleanButton();
        }
    }

    /**
     * Drops the sticky GridEntity so a later getStickyEvent call does not return this screen's
     * data.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().removeStickyEvent(GridEntity.class);
        super.onDestroy();
    }

    /**
     * Receives every EventWrapper too, but acts only on OPEN_NEW_ACTIVITY, whose obj must be the
     * MediaEntity to open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openNewActivity(EventWrapper eventWrapper) {
        EventType eventType = eventWrapper.eventType;
        if (eventType == EventType.OPEN_NEW_ACTIVITY) {
            MediaEntity mediaEntity = (MediaEntity) eventWrapper.obj;
            //如果点击了，则直接打开文件
            String path = mediaEntity.path;
            File file = new File(path);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String mimeType;
            // Only the image category is sent as image/jpeg; any other mediaType is sent as
            // video/mp4 whatever the file's real format.
            if (mediaEntity.mediaType == FileCategory.CHILDREN_TYPE_IMAGE) {
                mimeType = "image/jpeg";
            } else {
                mimeType = "video/mp4";
            }
            // 由于在Android7.0中直接使用原生Uri访问应用会抛出FileUriExposedException,
            // 所以，我们这里需要使用FileProvider来访问，FileProvider其实是ContentProvider的一种
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority string must match a FileProvider declared for the app, or
                // getUriForFile throws IllegalArgumentException.
                uri = FileProvider.getUriForFile(context,
                        "com.stone.wechatcleaner.fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, mimeType);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
