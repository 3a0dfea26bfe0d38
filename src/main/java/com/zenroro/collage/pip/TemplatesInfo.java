package com.zenroro.collage.pip;

import java.util.List;

/** The remote template list: {"templates":[...]}. */
public class TemplatesInfo {
    private List<TemplateInfo> templates;

    public List<TemplateInfo> getTemplates() {
        return templates;
    }
}
