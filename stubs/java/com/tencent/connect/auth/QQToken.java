// Stand-in for the QQ SDK's QQToken (no registry serves it): carries nothing.
package com.tencent.connect.auth;

public class QQToken {
}
