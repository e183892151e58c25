// Stand-in for the QQ SDK's error (QQ is not available here); the stand-in never makes one.
package com.tencent.tauth;

public class UiError {
}
