// Stand-in for Umeng update's UpdateResponse (no registry serves it): carries nothing.
package com.umeng.update;

public class UpdateResponse {
}
