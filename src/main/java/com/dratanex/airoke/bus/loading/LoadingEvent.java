package com.dratanex.airoke.bus.loading;

/**
 * Base type for loading events; Otto subscribers declared for LoadingEvent receive all subclasses.
 */
public class LoadingEvent {
}
