/*
 * Shows one store page chosen by the pageFlag extra and lists the packs StoreServer offers for
 * that kind. Each pack is marked downloaded or not by checking whether its folder exists on
 * external storage. A tap on a missing pack asks StoreServer to download it into that folder and
 * then rebuilds the labels.
 */
package com.syneno.collagemaker.lovecard.activity;

import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenroro.collage.ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import storeserver.StoreServer;

/**
 * The resource store, opened by the effect (pageFlag 1), sticker (2) and background (3) panels.
 * It lists the packs of that kind; a tap downloads one into the folder its panel reads,
 * PIPeditor/resource/.<kind>/<pack>/. Back closes it.
 */
public class StoreActivity extends BaseActivity {
    private static final String[] KINDS = {"effect", "sticker", "background"};
    private static final int[] TITLES = {StringIds.store_title_effect, StringIds.store_title_sticker,
            StringIds.store_title_background};
    private String kind;
    private List<String> packs;
    private final List<String> labels = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_store;
    }

    @Override
    public void init() {
        // pageFlag 1..3 maps to index 0..2. Without the extra, the default 2 opens the sticker
        // page, and any other value throws ArrayIndexOutOfBoundsException here.
        int page = getIntent().getIntExtra("pageFlag", 2) - 1;
        kind = KINDS[page];
        ((TextView) findViewById(ViewIds.store_title)).setText(TITLES[page]);
        packs = StoreServer.listPacks(kind);
        ListView list = (ListView) findViewById(ViewIds.store_list);
        list.setEmptyView(findViewById(ViewIds.store_empty));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels);
        list.setAdapter(adapter);
        refresh();
    }

    @Override
    public void bindListeners() {
        findViewById(ViewIds.store_back).setOnClickListener(v -> finish());
        ((ListView) findViewById(ViewIds.store_list)).setOnItemClickListener((parent, view, position, id) -> {
            String pack = packs.get(position);
            // Taps on packs already present do nothing. A list position matches packs because
            // refresh fills labels in the same order.
            if (!packDir(pack).exists()) {
                StoreServer.download(kind, pack, packDir(pack));
                refresh();
            }
        });
    }

    private File packDir(String pack) {
        return new File(Environment.getExternalStorageDirectory() + "/PIPeditor/resource/." + kind + "/" + pack);
    }

    private void refresh() {
        labels.clear();
        for (String pack : packs) {
            // The pack name is passed as a format argument, so both strings are expected to hold a
            // placeholder for it.
            labels.add(getString(packDir(pack).exists() ? StringIds.store_downloaded : StringIds.store_download, pack));
        }
        adapter.notifyDataSetChanged();
    }
}
