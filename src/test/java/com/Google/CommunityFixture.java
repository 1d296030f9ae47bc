package com.Google;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;

import tripserver.TripServer;

/** What the community tests share: the server stand-in on a fresh data folder, with the users ann and bob. */
@RunWith(AppTestRunner.class)
public abstract class CommunityFixture {
	TripServer server;

	@Before
	public void startServer() throws Exception {
		server = Jobs.startServer();
		Shared.user(server, "ann");
		Shared.user(server, "bob");
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}
}
