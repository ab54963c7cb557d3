package com.azakh.zge;

import java.io.FileDescriptor;

/**
 * Stand-in for the engine's record of an asset pack handed to native code: the open file and
 * where the pack lies in it. A null FD means there is no pack.
 */
public class AssetsFileDescriptorData
{
	public FileDescriptor FD = null;
	public long Offset = 0;
	public long Length = 0;
}
