// Stand-in for the sign-in service's client (stubs/): a plain handle that GameHelper hands out.
package com.google.android.gms.common.api;

public class GoogleApiClient {
}
