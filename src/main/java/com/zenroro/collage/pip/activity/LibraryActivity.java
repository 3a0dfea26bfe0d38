/*
 * Shows collage templates in a two-column grid and opens the tapped one in ThemeActivity. onCreate
 * binds the views, then loadTemplates fills the shared templates list, either from a remote-config
 * JSON string or from the bundled catalog, and sends message 1 to the handler field. The handler
 * then attaches a LibraryAdapter over that list and wires item clicks to openTheme. The back
 * button and the back key both only finish the activity.
 */
package com.zenroro.collage.pip.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.ui.list.LibraryAdapter;

import com.google.gson.Gson;
import com.zenroro.collage.pip.TemplateInfo;
import com.zenroro.collage.pip.TemplatesInfo;
import com.zenroro.collage.ui.BaseActivity;

import app.collage.core.RemoteConfigHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import app.textoverlay.AppInfo;

import app.res.LayoutIds;
import app.res.ViewIds;

import app.template2.TemplateCatalog;

import util.ActivityHelper;
import util.JsonUtils;
import util.SpacingDecoration;

public class LibraryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so the
     * adapter is attached on a later pass of that loop, after loadTemplates has filled templates.
     * Only message 1 with a non-empty list is acted on; with an empty list no adapter is set and
     * ActivityHelper.end is not called.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message handlemessage) {
            super.handleMessage(handlemessage);
            if(handlemessage.what == 1 && templates.size() > 0){
                LibraryAdapter adapter = new LibraryAdapter(LibraryActivity.this, templates, false);
                recyclerView.setAdapter(adapter);
                ActivityHelper.end();
                adapter.setOnItemClickListener(this::openTheme);
            }
        }

        // Passes the tapped template as the "data" extra and finishes this screen, so going back
        // from ThemeActivity does not return here; the index argument is not used.
        private void openTheme(int index, AppInfo template) {
            Intent intent = new Intent(LibraryActivity.this, ThemeActivity.class);
            intent.putExtra("data", template);
            startActivity(intent);
            finish();
        }
    };
    private RecyclerView recyclerView;
    private List<AppInfo> templates;

    private void loadTemplates(){
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL));
        // Called once per onCreate; each call adds another decoration to the same RecyclerView.
        recyclerView.addItemDecoration(new SpacingDecoration(8, 8, 8, 8));
        templates = new ArrayList<>();
        String data = RemoteConfigHelper.getRemoteString("library_templates");
        List<TemplateInfo> list;
        // Fall back to the bundled templates when the remote list is missing, invalid or empty
        if (TextUtils.isEmpty(data) || !JsonUtils.isJson(data) || ((TemplatesInfo) new Gson().fromJson(data, TemplatesInfo.class)).getTemplates() == null ||
                ((TemplatesInfo) new Gson().fromJson(data, TemplatesInfo.class)).getTemplates().size() == 0 ||
                Build.VERSION.SDK_INT < 24) {
            templates.addAll(TemplateCatalog.getInstance().getDefaultTemplates());
        } else {
            // Reached only with valid JSON holding a non-empty template list on API 24 or later,
            // the first level where List.sort, used below, exists.
            list = ((TemplatesInfo) new Gson().fromJson(data, TemplatesInfo.class)).getTemplates();
            // Ascending by getIndex, e.g. indexes 3, 1, 2 become 1, 2, 3, and convertTemplates
            // keeps that order in templates.
            list.sort(Comparator.comparingInt(TemplateInfo::getIndex));
            templates.addAll(TemplateCatalog.getInstance().convertTemplates(list));
        }
        handler.sendEmptyMessage(1);
    }

    private void initViews() {
        LinearLayout ivBack = findViewById(ViewIds.layout_back);
        recyclerView = findViewById(ViewIds.recycler_view);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.layout_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.activity_library);
        ActivityHelper.begin(this);
        initViews();
        loadTemplates();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent) {
        // The back key finishes the activity and returns false, so the event is not reported as
        // handled.
        if(i == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(i, keyevent);
    }
}
