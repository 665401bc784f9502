#!/usr/bin/env bash
# Stand-in for the appliance's host script invokeRemote.sh <node ip> script <script of the node's install folder>
# [arguments] (runs the script on another node of the cluster): records the call in the run folder's
# logs/host-scripts.log and succeeds. start.sh puts it into scripts.dir (<run folder>/install/misc).
echo "$(date '+%F %T') invokeRemote.sh $*" >> "$(dirname "$0")/../../logs/host-scripts.log"
