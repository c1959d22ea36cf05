package com.lanvedor.util;

/** Thrown by VideoMetadata when a file's length, duration or size cannot be read from it. */
public class VideoMetadataException extends RuntimeException {
}
