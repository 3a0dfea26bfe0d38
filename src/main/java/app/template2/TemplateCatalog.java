/*
 * Builds template descriptors backed by bundled assets, each an AppInfo that holds a template
 * name, the count passed as pipeCount (stored in versionCode), an asset folder path and an enabled
 * flag. getDefaultTemplates and getAllTemplates return fixed lists in a fixed order.
 * convertTemplates rebuilds descriptors from a TemplateInfo list and takes the enabled flag from
 * each entry's isVip value. All three go through createTemplate, which gives every result the same
 * icon, description and asset category. No state is kept between calls, so each call returns a new
 * list of new AppInfo objects.
 */
package app.template2;

import com.zenroro.collage.pip.TemplateInfo;

import java.util.ArrayList;
import java.util.List;

import app.collage.item.ImageItem;
import app.textoverlay.AppInfo;

public class TemplateCatalog {

    /**
     * Holder idiom: the JVM initializes this nested class, and so creates the shared catalog, only
     * on the first access to instance. Class initialization is thread-safe, so no locking is
     * needed.
     */
    private static class InstanceHolder {
        public static final TemplateCatalog instance = new TemplateCatalog();
    }

    /**
     * Returns the same shared catalog on every call; the first call triggers its creation through
     * InstanceHolder.
     */
    public static TemplateCatalog getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * Returns four entries in a fixed order (A15, A55, A7, A22), with the same counts, paths and
     * flags they have in getAllTemplates; only A55 is enabled. Each call builds a fresh mutable
     * list, so a caller can change it without affecting later calls.
     */
    public List<AppInfo> getDefaultTemplates() {
        List<AppInfo> templates = new ArrayList<>();
        // Goes through getInstance rather than this; createTemplate reads no instance state, so
        // the result is the same either way.
        templates.add(getInstance().createTemplate("A15", 1, "1/15/", false));
        templates.add(getInstance().createTemplate("A55", 2, "1/55/", true));
        templates.add(getInstance().createTemplate("A7", 1, "1/7/", false));
        templates.add(getInstance().createTemplate("A22", 2, "1/22/", false));
        return templates;
    }

    /**
     * Returns sixty asset templates, A1 through A60, each exactly once, in a fixed order that is
     * not numeric; callers receive them in this list order.
     */
    public List<AppInfo> getAllTemplates() {
        List<AppInfo> templates = new ArrayList<>();
        // Every entry follows one pattern: name An, the count, asset folder "1/n/" and the enabled
        // flag. For example, A15 gives path "1/15/", count 1 and enabled false.
        templates.add(createTemplate("A15", 1, "1/15/", false));
        templates.add(createTemplate("A55", 2, "1/55/", true));
        templates.add(createTemplate("A37", 1, "1/37/", false));
        // An enabled entry with count 4: versionCode becomes 4, path "1/28/" and enabled true.
        templates.add(createTemplate("A28", 4, "1/28/", true));
        templates.add(createTemplate("A17", 1, "1/17/", false));
        templates.add(createTemplate("A45", 3, "1/45/", false));
        templates.add(createTemplate("A18", 1, "1/18/", false));
        templates.add(createTemplate("A3", 4, "1/3/", false));
        templates.add(createTemplate("A27", 1, "1/27/", true));
        templates.add(createTemplate("A41", 1, "1/41/", true));
        templates.add(createTemplate("A49", 1, "1/49/", false));
        templates.add(createTemplate("A16", 4, "1/16/", false));
        templates.add(createTemplate("A12", 2, "1/12/", false));
        // A39 carries the largest count in this list, 8.
        templates.add(createTemplate("A39", 8, "1/39/", false));
        templates.add(createTemplate("A11", 1, "1/11/", false));
        templates.add(createTemplate("A32", 2, "1/32/", false));
        templates.add(createTemplate("A33", 2, "1/33/", true));
        templates.add(createTemplate("A56", 1, "1/56/", true));
        templates.add(createTemplate("A23", 3, "1/23/", true));
        templates.add(createTemplate("A8", 1, "1/8/", false));
        templates.add(createTemplate("A25", 2, "1/25/", false));
        templates.add(createTemplate("A54", 5, "1/54/", true));
        templates.add(createTemplate("A48", 1, "1/48/", false));
        templates.add(createTemplate("A1", 1, "1/1/", false));
        templates.add(createTemplate("A46", 3, "1/46/", true));
        templates.add(createTemplate("A42", 2, "1/42/", false));
        templates.add(createTemplate("A7", 1, "1/7/", false));
        templates.add(createTemplate("A47", 4, "1/47/", false));
        templates.add(createTemplate("A30", 4, "1/30/", true));
        templates.add(createTemplate("A5", 1, "1/5/", false));
        templates.add(createTemplate("A59", 1, "1/59/", true));
        templates.add(createTemplate("A21", 1, "1/21/", false));
        templates.add(createTemplate("A26", 1, "1/26/", true));
        templates.add(createTemplate("A6", 1, "1/6/", false));
        templates.add(createTemplate("A43", 3, "1/43/", false));
        templates.add(createTemplate("A34", 3, "1/34/", false));
        templates.add(createTemplate("A38", 2, "1/38/", false));
        templates.add(createTemplate("A22", 2, "1/22/", false));
        templates.add(createTemplate("A60", 1, "1/60/", true));
        templates.add(createTemplate("A4", 5, "1/4/", false));
        templates.add(createTemplate("A53", 1, "1/53/", false));
        templates.add(createTemplate("A51", 2, "1/51/", true));
        templates.add(createTemplate("A9", 1, "1/9/", false));
        templates.add(createTemplate("A20", 2, "1/20/", false));
        templates.add(createTemplate("A29", 3, "1/29/", false));
        templates.add(createTemplate("A35", 2, "1/35/", true));
        templates.add(createTemplate("A10", 2, "1/10/", false));
        templates.add(createTemplate("A44", 3, "1/44/", true));
        templates.add(createTemplate("A19", 4, "1/19/", false));
        templates.add(createTemplate("A52", 2, "1/52/", true));
        templates.add(createTemplate("A58", 2, "1/58/", true));
        templates.add(createTemplate("A13", 4, "1/13/", false));
        templates.add(createTemplate("A50", 2, "1/50/", false));
        templates.add(createTemplate("A14", 4, "1/14/", false));
        templates.add(createTemplate("A57", 1, "1/57/", true));
        templates.add(createTemplate("A40", 3, "1/40/", false));
        templates.add(createTemplate("A24", 3, "1/24/", false));
        templates.add(createTemplate("A31", 1, "1/31/", false));
        templates.add(createTemplate("A2", 1, "1/2/", false));
        templates.add(createTemplate("A36", 2, "1/36/", true));
        return templates;
    }

    // Maps template infos to local asset templates; unknown names are skipped.
    public List<AppInfo> convertTemplates(List<TemplateInfo> tplList) {
        // Output order follows tplList order, and a name repeated in the input yields repeated
        // entries; an empty input gives an empty list. A null list fails with NullPointerException
        // at the loop.
        List<AppInfo> templates = new ArrayList<>();
        for (TemplateInfo templateInfo : tplList) {
            // Only a value of exactly 1 marks the entry enabled; 0, 2 or any other number gives
            // false. Here the flag comes from the input, so A15 with isVip 1 comes out enabled
            // even though the fixed lists disable it.
            boolean isVip = templateInfo.isVip() == 1;
            // A String switch matches with equals, so case and whitespace must match exactly. "a1"
            // or "A1 " matches no case, and with no default branch it is dropped. A null name
            // throws NullPointerException, which stops the whole conversion.
            switch (templateInfo.getName()) {
                case "A1":
                    // Each case repeats the count and path that getAllTemplates uses for the same
                    // name. Changing a template's count or folder means editing both places to
                    // keep them in step.
                    templates.add(createTemplate("A1", 1, "1/1/", isVip));
                    break;

                case "A2":
                    templates.add(createTemplate("A2", 1, "1/2/", isVip));
                    break;

                case "A3":
                    // A case with a larger count: "A3" with isVip 1 yields versionCode 4, path
                    // "1/3/" and enabled true.
                    templates.add(createTemplate("A3", 4, "1/3/", isVip));
                    break;

                case "A4":
                    templates.add(createTemplate("A4", 5, "1/4/", isVip));
                    break;

                case "A5":
                    templates.add(createTemplate("A5", 1, "1/5/", isVip));
                    break;

                case "A6":
                    templates.add(createTemplate("A6", 1, "1/6/", isVip));
                    break;

                case "A7":
                    templates.add(createTemplate("A7", 1, "1/7/", isVip));
                    break;

                case "A8":
                    templates.add(createTemplate("A8", 1, "1/8/", isVip));
                    break;

                case "A9":
                    templates.add(createTemplate("A9", 1, "1/9/", isVip));
                    break;

                case "A10":
                    templates.add(createTemplate("A10", 2, "1/10/", isVip));
                    break;

                case "A11":
                    templates.add(createTemplate("A11", 1, "1/11/", isVip));
                    break;

                case "A12":
                    templates.add(createTemplate("A12", 2, "1/12/", isVip));
                    break;

                case "A13":
                    templates.add(createTemplate("A13", 4, "1/13/", isVip));
                    break;

                case "A14":
                    templates.add(createTemplate("A14", 4, "1/14/", isVip));
                    break;

                case "A15":
                    templates.add(createTemplate("A15", 1, "1/15/", isVip));
                    break;

                case "A16":
                    templates.add(createTemplate("A16", 4, "1/16/", isVip));
                    break;

                case "A17":
                    templates.add(createTemplate("A17", 1, "1/17/", isVip));
                    break;

                case "A18":
                    templates.add(createTemplate("A18", 1, "1/18/", isVip));
                    break;

                case "A19":
                    templates.add(createTemplate("A19", 4, "1/19/", isVip));
                    break;

                case "A20":
                    templates.add(createTemplate("A20", 2, "1/20/", isVip));
                    break;

                case "A21":
                    templates.add(createTemplate("A21", 1, "1/21/", isVip));
                    break;

                case "A22":
                    templates.add(createTemplate("A22", 2, "1/22/", isVip));
                    break;

                case "A23":
                    templates.add(createTemplate("A23", 3, "1/23/", isVip));
                    break;

                case "A24":
                    templates.add(createTemplate("A24", 3, "1/24/", isVip));
                    break;

                case "A25":
                    templates.add(createTemplate("A25", 2, "1/25/", isVip));
                    break;

                case "A26":
                    templates.add(createTemplate("A26", 1, "1/26/", isVip));
                    break;

                case "A27":
                    templates.add(createTemplate("A27", 1, "1/27/", isVip));
                    break;

                case "A28":
                    templates.add(createTemplate("A28", 4, "1/28/", isVip));
                    break;

                case "A29":
                    templates.add(createTemplate("A29", 3, "1/29/", isVip));
                    break;

                case "A30":
                    templates.add(createTemplate("A30", 4, "1/30/", isVip));
                    break;

                case "A31":
                    templates.add(createTemplate("A31", 1, "1/31/", isVip));
                    break;

                case "A32":
                    templates.add(createTemplate("A32", 2, "1/32/", isVip));
                    break;

                case "A33":
                    templates.add(createTemplate("A33", 2, "1/33/", isVip));
                    break;

                case "A34":
                    templates.add(createTemplate("A34", 3, "1/34/", isVip));
                    break;

                case "A35":
                    templates.add(createTemplate("A35", 2, "1/35/", isVip));
                    break;

                case "A36":
                    templates.add(createTemplate("A36", 2, "1/36/", isVip));
                    break;

                case "A37":
                    templates.add(createTemplate("A37", 1, "1/37/", isVip));
                    break;

                case "A38":
                    templates.add(createTemplate("A38", 2, "1/38/", isVip));
                    break;

                case "A39":
                    templates.add(createTemplate("A39", 8, "1/39/", isVip));
                    break;

                case "A40":
                    templates.add(createTemplate("A40", 3, "1/40/", isVip));
                    break;

                case "A41":
                    templates.add(createTemplate("A41", 1, "1/41/", isVip));
                    break;

                case "A42":
                    templates.add(createTemplate("A42", 2, "1/42/", isVip));
                    break;

                case "A43":
                    templates.add(createTemplate("A43", 3, "1/43/", isVip));
                    break;

                case "A44":
                    templates.add(createTemplate("A44", 3, "1/44/", isVip));
                    break;

                case "A45":
                    templates.add(createTemplate("A45", 3, "1/45/", isVip));
                    break;

                case "A46":
                    templates.add(createTemplate("A46", 3, "1/46/", isVip));
                    break;

                case "A47":
                    templates.add(createTemplate("A47", 4, "1/47/", isVip));
                    break;

                case "A48":
                    templates.add(createTemplate("A48", 1, "1/48/", isVip));
                    break;

                case "A49":
                    templates.add(createTemplate("A49", 1, "1/49/", isVip));
                    break;

                case "A50":
                    templates.add(createTemplate("A50", 2, "1/50/", isVip));
                    break;

                case "A51":
                    templates.add(createTemplate("A51", 2, "1/51/", isVip));
                    break;

                case "A52":
                    templates.add(createTemplate("A52", 2, "1/52/", isVip));
                    break;

                case "A53":
                    templates.add(createTemplate("A53", 1, "1/53/", isVip));
                    break;

                case "A54":
                    templates.add(createTemplate("A54", 5, "1/54/", isVip));
                    break;

                case "A55":
                    templates.add(createTemplate("A55", 2, "1/55/", isVip));
                    break;

                case "A56":
                    templates.add(createTemplate("A56", 1, "1/56/", isVip));
                    break;

                case "A57":
                    templates.add(createTemplate("A57", 1, "1/57/", isVip));
                    break;

                case "A58":
                    templates.add(createTemplate("A58", 2, "1/58/", isVip));
                    break;

                case "A59":
                    templates.add(createTemplate("A59", 1, "1/59/", isVip));
                    break;
                // A60 is the last recognized name, so any name outside A1 to A60, such as A61, is
                // skipped.
                case "A60":
                    templates.add(createTemplate("A60", 1, "1/60/", isVip));
                    break;
            }
        }
        // The result is shorter than tplList whenever some names are unrecognized.
        return templates;
    }


    /**
     * Builds the same descriptor as createTemplate but never calls setEnabled, so the enabled flag
     * keeps whatever value a new AppInfo starts with.
     */
    public AppInfo createPlainTemplate(String id, int pipeCount, String dst) {
        AppInfo appInfo = new AppInfo();
        appInfo.setName(id);
        // Description and icon both get the fixed file name icon.png for every template; only the
        // name, count and path vary between descriptors.
        appInfo.setDescription("icon.png");
        // The count is stored in versionCode, so code reading these descriptors must take it from
        // there.
        appInfo.setVersionCode(pipeCount);
        appInfo.setIcon("icon.png");
        appInfo.setPath(dst);
        // Marks the entry with ImageItem.SourceType.ASSERT, the category that every descriptor
        // built in this class shares.
        appInfo.setCategory(ImageItem.SourceType.ASSERT);
        return appInfo;
    }

    /**
     * Shared factory behind every list method in this class; it reads no instance state and
     * returns an independent new AppInfo on each call.
     */
    public AppInfo createTemplate(String id, int pipeCount, String dst, boolean enable) {
        AppInfo appInfo = new AppInfo();
        appInfo.setName(id);
        appInfo.setDescription("icon.png");
        appInfo.setVersionCode(pipeCount);
        appInfo.setIcon("icon.png");
        appInfo.setPath(dst);
        appInfo.setCategory(ImageItem.SourceType.ASSERT);
        // enable is the only value set here that createPlainTemplate does not set. The fixed lists
        // pass literals, while convertTemplates passes the result of its isVip check.
        appInfo.setEnabled(enable);
        return appInfo;
    }
}
