/*
 * Maps readable names to the drawable ids of the generated R class, one public constant per
 * drawable. Each value is copied from R when the class initialises, so it always equals R's id for
 * that drawable. A drawable that is removed or renamed in the resources stops this file from
 * compiling. Constant names do not always match resource names: some are camelCase forms of a
 * snake_case resource (bgSubmit is bg_submit), while others repeat the resource name exactly.
 */
package app.res;

import com.syneno.collagemaker.lovecard.R;

/** Resource ids, pointing at the generated R. */
public final class DrawableIds {
    public static final int BLANK = R.drawable.blank;
    public static final int a = R.drawable.ic_theme_folder;
    public static final int bgSubmit = R.drawable.bg_submit;
    /**
     * compareNormal and comparePressed name the two drawables of one pair, as do icOptionChecked
     * and icOptionUnchecked below and selected and unselected at the end.
     */
    public static final int compareNormal = R.drawable.compare_normal;
    public static final int comparePressed = R.drawable.compare_pressed;
    /**
     * Twelve ids numbered cut_01 to cut_12 without a gap, each tied to the drawable of the same
     * name.
     */
    public static final int cut_01 = R.drawable.cut_01;
    public static final int cut_02 = R.drawable.cut_02;
    public static final int cut_03 = R.drawable.cut_03;
    public static final int cut_04 = R.drawable.cut_04;
    public static final int cut_05 = R.drawable.cut_05;
    public static final int cut_06 = R.drawable.cut_06;
    public static final int cut_07 = R.drawable.cut_07;
    public static final int cut_08 = R.drawable.cut_08;
    public static final int cut_09 = R.drawable.cut_09;
    public static final int cut_10 = R.drawable.cut_10;
    public static final int cut_11 = R.drawable.cut_11;
    public static final int cut_12 = R.drawable.cut_12;
    public static final int failIcon = R.drawable.fail_icon;
    public static final int firstColorBg = R.drawable.first_color_bg;
    public static final int fixedIcon = R.drawable.fixed_icon;
    public static final int focus_pointer = R.drawable.focus_pointer;
    public static final int icOptionChecked = R.drawable.ic_option_checked;
    public static final int icOptionUnchecked = R.drawable.ic_option_unchecked;
    /**
     * The six category ids are listed in the alphabetical order of their number words, not in
     * numeric order.
     */
    public static final int ic_category_five = R.drawable.ic_category_five;
    public static final int ic_category_four = R.drawable.ic_category_four;
    public static final int ic_category_one = R.drawable.ic_category_one;
    public static final int ic_category_six = R.drawable.ic_category_six;
    public static final int ic_category_three = R.drawable.ic_category_three;
    public static final int ic_category_two = R.drawable.ic_category_two;
    public static final int ic_effect_default = R.drawable.ic_effect_default;
    public static final int img_overlay = R.drawable.img_overlay;
    public static final int imoji_sticker_icon = R.drawable.imoji_sticker_icon;
    public static final int item_selected_bg = R.drawable.item_selected_bg;
    public static final int placeholder = R.drawable.placeholder;
    public static final int seekBarProgress = R.drawable.seek_bar_progress;
    public static final int seekBarThumb = R.drawable.seek_bar_thumb;
    public static final int selected = R.drawable.selected;
    public static final int size_preview_flipped = R.drawable.size_preview_flipped;
    public static final int size_preview_normal = R.drawable.size_preview_normal;
    public static final int stretch_guide = R.drawable.stretch_guide;
    public static final int successIcon = R.drawable.success_icon;
    public static final int unselected = R.drawable.unselected;
}
