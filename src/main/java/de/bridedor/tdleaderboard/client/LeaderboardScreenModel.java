/*
 * Holds the screen's preferences, page index and page count, and drives a RefreshPolicy. Each
 * action returns the page to request. Query changes such as the offline toggle, sort, direction
 * and metric visibility reset to page 0. Page navigation moves within the known page count. Every
 * action marks a request through requestedNow. applyResponse adopts the server's page and page
 * count, which bound later navigation.
 */
package de.bridedor.tdleaderboard.client;

import de.bridedor.tdleaderboard.domain.MetricId;
import de.bridedor.tdleaderboard.network.LeaderboardResponsePayload;

import java.util.Objects;
import java.util.function.LongSupplier;

/** Page, sort and visibility state of the leaderboard screen. */
public final class LeaderboardScreenModel {
    private ClientPreferences preferences;
    private final RefreshPolicy refreshPolicy;
    private int page;
    /**
     * Starting at 1 keeps nextPage on page 0 until a response reports more pages.
     */
    private int pageCount = 1;

    public LeaderboardScreenModel(ClientPreferences preferences, LongSupplier nanoClock) {
        this.preferences = Objects.requireNonNull(preferences, "preferences");
        refreshPolicy = new RefreshPolicy(nanoClock);
    }

    public int open() {
        page = 0;
        refreshPolicy.requestedNow();
        return page;
    }

    public int toggleOffline() {
        preferences = preferences.withOffline(!preferences.includeOffline());
        return changedQuery();
    }

    /**
     * Picking the metric already used for sorting flips the direction; any other metric becomes
     * the new sort metric.
     */
    public int selectSort(MetricId metric) {
        preferences = metric == preferences.sortMetric()
            ? preferences.withDirection(preferences.direction().opposite())
            : preferences.withSortMetric(metric);
        return changedQuery();
    }

    public int toggleDirection() {
        preferences = preferences.withDirection(preferences.direction().opposite());
        return changedQuery();
    }

    public int setMetricVisible(MetricId metric, boolean visible) {
        preferences = preferences.withMetricVisible(metric, visible);
        return changedQuery();
    }

    public int nextPage() {
        page = Math.min(page + 1, pageCount - 1);
        refreshPolicy.requestedNow();
        return page;
    }

    public int previousPage() {
        page = Math.max(0, page - 1);
        refreshPolicy.requestedNow();
        return page;
    }

    public int requestCurrent() {
        refreshPolicy.requestedNow();
        return page;
    }

    /** Takes the page and page count from the response. */
    public void applyResponse(LeaderboardResponsePayload response) {
        // The server's page wins over the locally requested one.
        page = response.page().page();
        pageCount = response.page().pageCount();
    }

    public boolean refreshDue() {
        return refreshPolicy.refreshDue();
    }

    public void close() {
        refreshPolicy.close();
    }

    public boolean openState() {
        return refreshPolicy.isOpen();
    }

    public int page() {
        return page;
    }

    public int pageCount() {
        return pageCount;
    }

    public ClientPreferences preferences() {
        return preferences;
    }

    /**
     * A changed query can have a different number of pages, so the page goes back to 0.
     */
    private int changedQuery() {
        page = 0;
        refreshPolicy.requestedNow();
        return page;
    }
}
