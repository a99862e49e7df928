/*
 * Lists the files in the sticky ListEntity from the event bus under collapsible section headers,
 * keeps a running total of selected file lengths, and passes the selection to CleanTasks. initView
 * fills listData and the three lists that initData hands to the adapter, so initView must run
 * first. Each selection change adjusts listData.selectedSum through accumulateSize and refreshes
 * the clean button; tapping a row opens that file in a viewer app.
 */
package com.ralrolix.android.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrolix.android.R;
import com.ralrolix.android.entity.EventWrapper;
import com.ralrolix.android.entity.HeaderEntity;
import com.ralrolix.android.entity.ListEntity;
import com.ralrolix.android.entity.MediaEntity;
import com.ralrolix.android.constant.EventType;
import com.ralrolix.android.util.CacheDirectory;
import com.ralrolix.android.util.CleanTasks;
import com.ralrolix.android.util.FormatUtils;
import com.ralrolix.android.util.HeaderAnimator;
import com.ralrolix.android.adapter.SectionedChildAdapter;
import com.github.zagum.expandicon.ExpandIconView;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 展示文件列表页面
 */
public class ShowListActivity extends BackActivity {
    private ExpandableStickyListHeadersListView stickyListView;

    /**
     * Taken from listData.sectionFlag and only passed on to the adapter with the headers and
     * files.
     */
    private List<Integer> sectionStarts;
    List<HeaderEntity> headerItems;
    /**
     * Flat list of every file; onItemClick and select-all both use it.
     */
    List<MediaEntity> fileItems;
    private TextView titleView;
    private RelativeLayout rootLayout;
    SectionedChildAdapter listAdapter;
    private CheckBox selectAllBox;
    private AppCompatButton cleanButton;
    /**
     * Supplies title, select-all flag and selectedSum, the summed length of checked files.
     */
    private ListEntity listData;

    Context context;

    /**
     * 删除每一个文件的方法
     */
    private void startCleaning() {
        // A new ListObserver bound to this activity is made per clean run and handed with all of
        // listData to CleanTasks.cleanChildren.
        ListObserver listObserver = new ListObserver(this);
        CleanTasks.cleanChildren(listData, listObserver);
    }

    void onCleanClick(View view) {
        startCleaning();
    }

    /**
     * Only a total of exactly zero disables the button; the text shows the formatted total either
     * way.
     */
    final void updateCleanButton() {
        cleanButton.setText(String.format(getString(R.string.btn_bottom_confirm_text), FormatUtils.formatSizeText(listData.selectedSum)));
        if (listData.selectedSum == 0) {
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
     * The box has already toggled, so isChecked gives the new state for listData, every header and
     * every file.
     */
    void onSelectAllClick(View view) {
        final boolean status = selectAllBox.isChecked();
        listData.checked = status;
        //遍历所有的header
        for (HeaderEntity headerEntity : headerItems) {
            headerEntity.headerChecked = status;
        }
        //遍历所有的item
        for (MediaEntity entity : fileItems) {
            // Skipping unchanged files keeps the total exact; e.g. lengths 10 (checked) and 20,
            // then select all, adds only 20.
            if (entity.checked != status) {
                entity.checked = status;
                accumulateSize(entity);
            }
        }
        updateCleanButton();
        listAdapter.notifyDataSetChanged();
    }

    void onHeaderClick(StickyListHeadersListView adapterView, View view, int position, long headerId, boolean currentlySticky) {
        ExpandIconView expandIconView = view.findViewById(R.id.header_arrow);
        // The header id doubles as the index into headerItems, so ids must equal header positions
        // in that list.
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
     * position indexes fileItems directly, so the adapter's positions must follow fileItems order.
     */
    void onItemClick(AdapterView<?> adapterView, View view, int position, long headerId) {
        MediaEntity mediaEntity = fileItems.get(position);
        File file = new File(mediaEntity.path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The MIME type comes from the file via CacheDirectory, not from the item's category as on
        // the grid screen.
        String mimeType = CacheDirectory.getMimeType(file);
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
        // No FLAG_ACTIVITY_NEW_TASK is added, since the viewer is started from this activity's own
        // context.
        startActivity(intent);
    }

    /**
     * Expects the checked flag to be updated already: checked adds the length, unchecked subtracts
     * it; e.g. total 800, unchecking a 500 file leaves 300.
     */
    private void accumulateSize(MediaEntity mediaEntity) {
        if (mediaEntity.checked) {
            listData.selectedSum += mediaEntity.length;
        } else {
            listData.selectedSum -= mediaEntity.length;
        }
    }

    @Override
    protected void initView() {
        context = this;
        // Read without being removed; with no sticky ListEntity posted, the next line throws a
        // NullPointerException.
        listData = EventBus.getDefault().getStickyEvent(ListEntity.class);
        //获取初始化的值
        sectionStarts = listData.sectionFlag;
        headerItems = listData.headerEntityList;
        fileItems = listData.mediaEntityList;
    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_showlist);
        titleView = findViewById(R.id.tv_title);
        selectAllBox = findViewById(R.id.checkbox_title);
        stickyListView = findViewById(R.id.sticky_listview);
        rootLayout = findViewById(R.id.rl_root_back);
        cleanButton = findViewById(R.id.btn_bottom_clean);
        cleanButton.setOnClickListener(this::onCleanClick);
        updateCleanButton();

        //设置标题
        titleView.setText(listData.title);
        selectAllBox.setChecked(listData.checked);
        selectAllBox.setOnClickListener(this::onSelectAllClick);
        //退出activity事件
        rootLayout.setOnClickListener(this);
        listAdapter = new SectionedChildAdapter(sectionStarts, headerItems, fileItems);
        // The HeaderAnimator set next is what expand and collapse in onHeaderClick animate with.
        stickyListView.setAdapter(listAdapter);
        //第二次点击动画效果
        stickyListView.setAnimExecutor(new HeaderAnimator());

        //点击事件
        stickyListView.setOnHeaderClickListener(this::onHeaderClick); //header
        stickyListView.setOnItemClickListener(this::onItemClick); //item
    }

    /**
     * Events whose obj is a MediaEntity must be posted after that file's checked flag changed,
     * since accumulateSize reads it; the header status event syncs only the box and
     * listData.checked.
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
            selectAllBox.setChecked(status);
            listData.checked = status;
        }
        //item点击事件
        else if (eventType == EventType.LIST_ITEM_CHECKBOX) {
            MediaEntity mediaEntity = (MediaEntity) eventWrapper.obj;
            accumulateSize(mediaEntity);
            updateCleanButton();
        }
    }

    /**
     * Drops the sticky ListEntity so a later getStickyEvent call does not return this screen's
     * data.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().removeStickyEvent(ListEntity.class);
        super.onDestroy();
    }
}
