// Stand-in for the Agora video engine, which the call screen can be built to use instead of SignalEngine (it is not:
// useAgora is off). It works as the SignalEngine stand-in does.
package com.module.message.video_chat.engine;

public class AgoraEngine extends SignalEngine {
}
