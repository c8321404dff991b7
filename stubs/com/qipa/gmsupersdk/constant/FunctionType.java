package com.qipa.gmsupersdk.constant;

/** Stand-in for the GM store SDK's store kinds. */
public enum FunctionType {
    GMStore, ResourcesStore
}
