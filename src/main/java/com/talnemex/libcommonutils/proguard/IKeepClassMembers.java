package com.talnemex.libcommonutils.proguard;

/**
 * Marker interface for classes whose members are kept by ProGuard.
 */
public interface IKeepClassMembers {
}
