/*
 * Maps names to the layout ids of the generated R class, one public constant per layout, each
 * copied from R when the class initialises so it always equals R's id. Other classes here inflate
 * through it: FolderAdapter uses item_folder_icon, ThemeAdapter uses item_filter_thumb and
 * StickerPagerAdapter uses sticker_grid_item. A layout that is removed or renamed in the resources
 * stops this file from compiling, and every user of that constant must then be changed along with
 * it.
 */
package app.res;

import com.syneno.collagemaker.lovecard.R;

/** Resource ids, pointing at the generated R. */
public final class LayoutIds {
    /**
     * Inflated by FolderAdapter for each folder icon; the layout must keep a view with id
     * ViewIds.item_icon, which FolderAdapter's holder looks up.
     */
    public static final int item_folder_icon = R.layout.item_folder_icon;
    /**
     * Inflated by ThemeAdapter for each theme; its holder looks up the icon, title and indicator
     * views in it, so all three must stay in this layout.
     */
    public static final int item_filter_thumb = R.layout.item_filter_thumb;
    public static final int activity_store = R.layout.activity_store;
    public static final int view_slimbody_bar = R.layout.view_slimbody_bar;
    /**
     * Names from here on mix camelCase forms of the snake_case resource (adjustPanel is
     * adjust_panel) with names that repeat the resource exactly, so search by the resource name
     * when tracing a use.
     */
    public static final int adjustPanel = R.layout.adjust_panel;
    public static final int backgroundPanel = R.layout.background_panel;
    public static final int frame_item = R.layout.frame_item;
    public static final int drawer_item = R.layout.drawer_item;
    public static final int insta_text_view3 = R.layout.insta_text_view3;
    public static final int I = R.layout.view_theme_picker;
    public static final int activityBilling = R.layout.activity_billing;
    public static final int activityFeedback = R.layout.activity_feedback;
    public static final int activitySquareEdit = R.layout.activity_square_edit;
    public static final int activitySquareShare = R.layout.activity_square_share;
    public static final int activity_library = R.layout.activity_library;
    public static final int activity_template_collage = R.layout.activity_template_collage;
    public static final int activity_test_bill = R.layout.activity_test_bill;
    public static final int activity_theme = R.layout.activity_theme;
    public static final int backgroundItem = R.layout.background_item;
    public static final int backgroundListItem = R.layout.background_list_item;
    public static final int filterSelector = R.layout.filter_selector;
    public static final int filter_bar_view = R.layout.filter_bar_view;
    public static final int fontListItem = R.layout.font_list_item;
    public static final int freePhotoEditorBar = R.layout.free_photo_editor_bar;
    public static final int image_item = R.layout.image_item;
    public static final int item_gradient_thumb = R.layout.item_gradient_thumb;
    public static final int layout_effect_bar = R.layout.layout_effect_bar;
    public static final int library_grid_item = R.layout.library_grid_item;
    public static final int library_list_item = R.layout.library_list_item;
    public static final int loadingDialog = R.layout.loading_dialog;
    public static final int lv_sticker_drawing_view = R.layout.lv_sticker_drawing_view;
    public static final int mag_tool_bar = R.layout.mag_tool_bar;
    public static final int photoGridFragment = R.layout.photo_grid_fragment;
    public static final int photoGridFragmentFixed = R.layout.photo_grid_fragment_fixed;
    public static final int photoItem = R.layout.photo_item;
    public static final int photoSelectLayout = R.layout.photo_select_layout;
    public static final int ratioSelector = R.layout.ratio_selector;
    public static final int shadowSelector = R.layout.shadow_selector;
    public static final int sticker_category_item = R.layout.sticker_category_item;
    /**
     * Inflated by StickerPagerAdapter for each sticker cell; it must keep the view with id
     * ViewIds.sticker_thumb, which the adapter casts to ImageView.
     */
    public static final int sticker_grid_item = R.layout.sticker_grid_item;
    public static final int sticker_item = R.layout.sticker_item;
    public static final int sticker_panel = R.layout.sticker_panel;
    public static final int sticker_picker = R.layout.sticker_picker;
    public static final int templateBottomBar = R.layout.template_bottom_bar;
    public static final int templateFrameSelector = R.layout.template_frame_selector;
    public static final int templateImageBgSelector = R.layout.template_image_bg_selector;
    public static final int view_border_selector = R.layout.view_border_selector;
    public static final int view_cut_selector = R.layout.view_cut_selector;
    public static final int view_focus_edit = R.layout.view_focus_edit;
    public static final int view_gradient_editor = R.layout.view_gradient_editor;
    public static final int view_size_edit_bar = R.layout.view_size_edit_bar;
    public static final int view_stretch_editor = R.layout.view_stretch_editor;
}
