// Stand-in for the channel SDK, a sign-in and billing service not rebuilt here.
package com.tygrm.sdk.constan;

public enum UserUploadType {
    CREATE_ROLE, JOIN_SERVER, UPGRADE
}
