#!/usr/bin/env python3
"""Stand-in for the videos API: GET <base>/videos.php?page=N answers a JSON list of videos, PAGE_SIZE
a page, cut from videos.json beside this file; a page past the last one is empty.
Usage: server.py PORT (listens on 127.0.0.1)."""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlparse

PAGE_SIZE = 5
with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "videos.json")) as f:
    VIDEOS = json.load(f)


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        page = parse_qs(url.query).get("page", [""])[0]
        if not url.path.endswith("/videos.php") or not page.isdigit():
            return self.send_error(404)
        start = (int(page) - 1) * PAGE_SIZE
        body = json.dumps(VIDEOS[start:start + PAGE_SIZE] if start >= 0 else []).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    HTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
