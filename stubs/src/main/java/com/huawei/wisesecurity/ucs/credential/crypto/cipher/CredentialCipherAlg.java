package com.huawei.wisesecurity.ucs.credential.crypto.cipher;

/**
 * Stand-in for the UCS cipher algorithms.
 */
public enum CredentialCipherAlg {
    AES_GCM
}
