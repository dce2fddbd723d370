/*
 * Start page data: week, comment count, progress percent, an insights flag, two strings and
 * widgets, plus a nested AppStatus with an upgrade flag, link and teaser image link.
 */
package it.fentabex.api.responses;

import java.util.List;

import it.fentabex.api.models.Widget;

public class StartPageResponse {
    public int week;
    public int weekCommentCounter;
    public int progressPercent;
    public boolean displayInsights;
    public String externalID;
    public String pregnancy;
    public AppStatus appStatus;
    public List<Widget> widgets;

    public static class AppStatus {
        public boolean upgradeNeeded;
        public String upgradeURL;
        public String upgradeTeaserImageURL;
    }
}
