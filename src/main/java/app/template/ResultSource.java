/*
 * Result source that holds a single ResultData as its immutable payload.
 */
package app.template;

public final class ResultSource extends ResultSourceBase {
    public final ResultData source;
    public ResultSource(ResultData source) { this.source = source; }
}
