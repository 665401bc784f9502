#!/usr/bin/env perl
# Stand-in for the appliance's host script logRotateLimitDays.pl <days>|nolimit (sets how many days logrotate keeps
# the host's log files, or back to its default with nolimit): records the call in the run folder's
# logs/host-scripts.log and succeeds. start.sh puts it into scripts.dir (<run folder>/install/misc).
use POSIX 'strftime'; use File::Basename 'dirname';
open(my $log, '>>', dirname($0) . '/../../logs/host-scripts.log') or die "$!\n"; print $log strftime('%F %T', localtime), " logRotateLimitDays.pl @ARGV\n";
