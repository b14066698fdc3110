/*
 * Turns the history list that Api.getChartData returns into HTML and loads it into the WebView.
 * renderChart drops points that have no value and picks either the chart or the empty message, and
 * show wraps any body in PAGE. buildSvg finds the date and value bounds and maps each point into a
 * fixed 600 by 300 viewBox with a 50 unit margin. The helpers line and text only emit SVG element
 * strings. No state is kept between calls.
 */
package com.zenmefen.nacexa.util;

import android.text.TextUtils;
import android.webkit.WebView;

import com.zenmefen.nacexa.api.Api;
import com.zenmefen.nacexa.api.ApiCloudService;
import com.zenmefen.nacexa.db.ChartPoint;
import com.zenmefen.nacexa.db.Element.Element;
import com.zenmefen.nacexa.db.Gadget.Gadget;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Draws an element's history into a WebView as a plain SVG chart, with no scripts.
 */
public class ChartUtils {

    /**
     * Sizes are in viewBox units. The svg is drawn at 100% of the WebView width, so the chart
     * keeps its 2:1 shape on any screen.
     */
    private static final int WIDTH = 600;
    private static final int HEIGHT = 300;
    private static final int PADDING = 50;
    /**
     * Page with no margin; the chart or the empty message takes the place of %s.
     */
    private static final String PAGE = "<html><body style=\"margin:0;font-family:sans-serif;text-align:center\">%s</body></html>";

    /**
     * Fetches the history of the element, with the chart type the gadget gives for the element's
     * position, and draws it. A failed call or an empty history shows the empty chart.
     */
    public static void renderChart(WebView webView, Element element, Gadget gadget) {
        String chartType = gadget.getChartType(element.getPosition());
        Api.getChartData(element.getElementId(), chartType, gadget.getGadgetId(), new ApiCloudService.ApiCloudCallback() {
            @Override
            public void successful(Response response) {
                List<ChartPoint> points = new ArrayList<>();
                if (response.body() != null) {
                    // The callback's Response is raw, so the body is cast to the list of points
                    // that getChartData returns.
                    for (ChartPoint point : (List<ChartPoint>) response.body()) {
                        // Points without a value are dropped because buildSvg unboxes every value.
                        if (point.getValue() != null) {
                            points.add(point);
                        }
                    }
                }
                if (points.isEmpty()) {
                    renderEmptyChart(webView);
                } else {
                    String title = element.getName() != null ? element.getName() : gadget.getName();
                    // The title is HTML-escaped so that characters such as < in a name show as
                    // text.
                    show(webView, "<h4>" + TextUtils.htmlEncode("" + title) + "</h4>" + buildSvg(points, chartType));
                }
            }

            @Override
            public void fail(Throwable t) {
                renderEmptyChart(webView);
            }
        });
    }

    public static void renderEmptyChart(WebView webView) {
        show(webView, "<p style=\"padding:60px 0;color:#888\">Sin datos</p>");
    }

    private static void show(WebView webView, String body) {
        // No base URL is given because the page loads nothing external.
        webView.loadDataWithBaseURL(null, String.format(PAGE, body), "text/html", "UTF-8", null);
    }

    /**
     * "bar" draws a bar per point and "binary" a step line, both from 0 up; anything else is a
     * line scaled to the values. The axes carry the lowest and highest value and the first and
     * last date.
     */
    private static String buildSvg(List<ChartPoint> points, String chartType) {
        // Bars and binary steps start the value axis at 0, so minValue starts at 0 and drops only
        // for negative values.
        boolean fromZero = "bar".equals(chartType) || "binary".equals(chartType);
        // Bounds start at the first point and widen in the loop. The list is never empty here,
        // because renderChart calls this only when it has points.
        long minDate = points.get(0).getDate(), maxDate = minDate;
        double minValue = fromZero ? 0 : points.get(0).getValue(), maxValue = minValue;
        for (ChartPoint point : points) {
            minDate = Math.min(minDate, point.getDate());
            maxDate = Math.max(maxDate, point.getDate());
            minValue = Math.min(minValue, point.getValue());
            maxValue = Math.max(maxValue, point.getValue());
        }
        // A single date or a single value would give a range of zero and a division by zero below.
        // A range of 1 keeps the arithmetic finite and puts such points at the left edge and on
        // the bottom axis.
        double valueRange = maxValue > minValue ? maxValue - minValue : 1;
        long dateRange = maxDate > minDate ? maxDate - minDate : 1;
        int bottom = HEIGHT - PADDING;

        StringBuilder svg = new StringBuilder("<svg viewBox=\"0 0 " + WIDTH + " " + HEIGHT + "\" width=\"100%\" font-size=\"14\">");
        svg.append(line(PADDING, PADDING, PADDING, bottom)).append(line(PADDING, bottom, WIDTH - PADDING, bottom));
        // %.1f uses the default locale, so the decimal separator follows the device.
        svg.append(text(PADDING - 6, PADDING + 5, "end", String.format("%.1f", maxValue)));
        svg.append(text(PADDING - 6, bottom + 5, "end", String.format("%.1f", minValue)));
        svg.append(text(PADDING, bottom + 22, "start", DateUtils.getShortDateString(minDate)));
        svg.append(text(WIDTH - PADDING, bottom + 22, "end", DateUtils.getShortDateString(maxDate)));

        StringBuilder polyline = new StringBuilder();
        int lastY = bottom;
        for (ChartPoint point : points) {
            // Dates map to x from 50 to 550. With minDate 1000 and maxDate 3000, a point at 2000
            // gives 50 + 1000 * 500 / 2000 = 300. The product is computed as a long and divided
            // before the int cast.
            int x = (int) (PADDING + (point.getDate() - minDate) * (WIDTH - 2 * PADDING) / dateRange);
            // Values map to y from 250 for the lowest up to 50 for the highest, since SVG y grows
            // downward. With a min of 0 and a max of 10, the value 5 gives 250 - 5 * 200 / 10 =
            // 150.
            int y = (int) Math.round(bottom - (point.getValue() - minValue) * (HEIGHT - 2 * PADDING) / valueRange);
            if ("bar".equals(chartType)) {
                // Each bar is 6 units wide, centred on x, and runs from y down to the axis.
                svg.append("<rect x=\"").append(x - 3).append("\" y=\"").append(y).append("\" width=\"6\" height=\"")
                        .append(bottom - y).append("\" fill=\"#1E5A96\"/>");
            } else {
                // For binary, a point at the previous y is added at the new x first, so the line
                // runs across and then up or down. Going from (100,250) to (200,50) adds 200,250
                // and then 200,50.
                if ("binary".equals(chartType) && polyline.length() > 0) {
                    polyline.append(x).append(',').append(lastY).append(' ');
                }
                polyline.append(x).append(',').append(y).append(' ');
            }
            // Only the binary step reads lastY.
            lastY = y;
        }
        // Bar charts leave the polyline empty, so no line is drawn over the bars.
        if (polyline.length() > 0) {
            svg.append("<polyline fill=\"none\" stroke=\"#1E5A96\" stroke-width=\"2\" points=\"").append(polyline).append("\"/>");
        }
        return svg.append("</svg>").toString();
    }

    private static String line(int x1, int y1, int x2, int y2) {
        return "<line x1=\"" + x1 + "\" y1=\"" + y1 + "\" x2=\"" + x2 + "\" y2=\"" + y2 + "\" stroke=\"#999\"/>";
    }

    /**
     * The content is escaped because date strings and numbers are placed inside markup.
     */
    private static String text(int x, int y, String anchor, String content) {
        return "<text x=\"" + x + "\" y=\"" + y + "\" text-anchor=\"" + anchor + "\">" + TextUtils.htmlEncode(content) + "</text>";
    }
}
