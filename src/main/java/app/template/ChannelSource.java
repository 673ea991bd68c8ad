/*
 * Channel source that holds one ChannelData as its immutable payload.
 */
package app.template;

public final class ChannelSource extends ChannelSourceBase {
    public final ChannelData source;
    public ChannelSource(ChannelData source) { this.source = source; }
}
