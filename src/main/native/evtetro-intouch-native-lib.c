/*
 * Stand-in for the native library "evtetro-intouch-native-lib" that CoreUtils loads in its static
 * block. The real library is not part of this project, and without a library of this name every
 * CoreUtils call fails with UnsatisfiedLinkError.
 *
 * This file is deliberately empty: the build compiles it with gcc for the machine's own
 * architecture (target/native/libevtetro-intouch-native-lib.so) so that System.loadLibrary
 * succeeds. Its one known member, CoreUtils.getAlgorithmName(), hides a cipher name and is not
 * written here, and that name is supplied in no form; so CoreUtils.encrypt, CoreUtils.decrypt and
 * CoreUtils.getSecretKey, which no job calls, fail with UnsatisfiedLinkError.
 */
